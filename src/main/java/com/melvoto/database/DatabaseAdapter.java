package com.melvoto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseAdapter {
    /**
     * Keys
     */
    public static final String KEY_FREE_NAME = "free_name";
    public static final String KEY_FREE_BAT_URL = "free_bat_url";
    public static final String KEY_FREE_RANK = "free_rank";
    public static final String KEY_FREE_CREATE_DATE = "free_create_date";
    public static final String KEY_FAVOURATE_FREE = "free_favourate";
    public static final  String KEY_ID_FREE = "free_id";
    public static final String KEY_FREE_DESCRIPTION = "free_description";
    public static final String KEY_FREE_IMAGE_URL = "free_image_url";
    public static final String KEY_SPECIAL_NAME = "special_name";
    public static final String KEY_SPECIAL_BAT_URL = "special_bat_url";
    public static final String KEY_SPECIAL_RANK = "free_rank";
    public static final String KEY_SPECIAL_CREATE_DATE = "special_create_date";
    public static final String KEY_FAVOURATE_SPECIAL = "special_favourate";
    public static final  String KEY_ID_SPECIAL = "special_id";
    public static final String KEY_SPECIAL_DESCRIPTION = "special_description";
    public static final String KEY_SPECIAL_IMAGE_URL = "special_image_url";
    public static final String KEY_ID = "id";
    public static final String KEY_ID_BOOKIE = "bookie_id";
    public static final String KEY_BOOKIE_NAME = "bookie_name";
    public static final String KEY_BOOKIE_LOGO = "bookie_logo";
    public static final String KEY_BOOKIE_URL = "bookie_url";
    public static final String KEY_BOOKIE_RANK = "bookie_rank";
    public static final String KEY_BOOKIE_CREATE_DATE = "bookie_create_date";
    public static final String KEY_FAVOURATE_BOOKIES = "bookie_favourate";
    public static final String KEY_BETS_NAME = "bets_name";
    public static final String KEY_BETS_IMAGE_URL = "bets_image_url";
    public static final String KEY_BETS_BAT_URL = "bets_bat_url";
    public static final String KEY_BETS_RANK = "bets_rank";
    public static final String KEY_BETS_TOOLS_CREATE_DATE = "special_create_date";
    public static final String KEY_FAVOURATE_BETS_TOOLS = "bet_tools_favourate";
    public static final  String KEY_ID_BETS = "bets_id";
    public static final String KEY_BETS_DESCRIPTION = "bets_description";
    public static final String KEY_CUS_TYPE_SPECIAL = "customer_type";

    public static final String KEY_BOOKIE_NAME_SPECIAL = "bookie_name";
    public static final String KEY_BOOKIE_IMAGE_SPECIAL = "bookie_image";

    /**
     * Tags
     */
    public static final String TAG = "DatabaseAdapter";

    public static final String TABLE_FREE_BETS = "freeBets";
    public static final String TABLE_SPECIAL_OFFERS = "specialOffers";
    public static final String TABLE_MY_BOOKIES = "myBookies";
    public static final String TABLE_BET_TOOLS = "betTools";

    public static final String CREATE_TABLE_FREE_BETS = "CREATE TABLE IF NOT EXISTS " + TABLE_FREE_BETS + " ( " + KEY_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT" + "," + KEY_ID_FREE + " INTEGER" + "," + KEY_FREE_NAME + " VARCHAR NOT NULL"
            + "," + KEY_FREE_IMAGE_URL + " VARCHAR NOT NULL" + "," + KEY_FREE_DESCRIPTION + " VARCHAR NOT NULL" + "," + KEY_FREE_BAT_URL
            + " VARCHAR NOT NULL" + "," + KEY_FREE_RANK + " VARCHAR NOT NULL" + "," + KEY_FREE_CREATE_DATE + " VARCHAR NOT NULL" + ","
            + KEY_FAVOURATE_FREE + " VARCHAR NOT NULL );";

    public static final String CREATE_TABLE_SPECIAL_OFFERS = "CREATE TABLE IF NOT EXISTS " + TABLE_SPECIAL_OFFERS + " ( " + KEY_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT" + "," + KEY_ID_SPECIAL + " INTEGER" + "," + KEY_SPECIAL_NAME + " VARCHAR NOT NULL"
            + "," + KEY_SPECIAL_IMAGE_URL + " VARCHAR NOT NULL" + "," + KEY_SPECIAL_DESCRIPTION + " VARCHAR NOT NULL" + ","
            + KEY_SPECIAL_BAT_URL + " VARCHAR NOT NULL" + "," + KEY_SPECIAL_RANK + " VARCHAR NOT NULL" + "," + KEY_SPECIAL_CREATE_DATE
            + " VARCHAR NOT NULL" + "," + KEY_FAVOURATE_SPECIAL + " VARCHAR NOT NULL" + "," + KEY_CUS_TYPE_SPECIAL + " VARCHAR NOT NULL" +
            "," + KEY_BOOKIE_NAME_SPECIAL + " VARCHAR NOT NULL" + "," + KEY_BOOKIE_IMAGE_SPECIAL + " VARCHAR NOT NULL);";


    public static final String CREATE_TABLE_BOOKIES = "CREATE TABLE IF NOT EXISTS " + TABLE_MY_BOOKIES + " ( " + KEY_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT" + "," + KEY_ID_BOOKIE + " INTEGER" + "," + KEY_BOOKIE_NAME + " VARCHAR NOT NULL" + ","
            + KEY_BOOKIE_LOGO + " VARCHAR NOT NULL" + "," + KEY_BOOKIE_URL + " VARCHAR NOT NULL" + "," + KEY_BOOKIE_RANK
            + " VARCHAR NOT NULL" + "," + KEY_BOOKIE_CREATE_DATE + " VARCHAR NOT NULL" + "," + KEY_FAVOURATE_BOOKIES
            + " VARCHAR NOT NULL);";

    public static final String CREATE_TABLE_BETS_TOOLS = "CREATE TABLE IF NOT EXISTS " + TABLE_BET_TOOLS + " ( " + KEY_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT" + "," + KEY_ID_BETS + " INTEGER" + "," + KEY_BETS_NAME + " VARCHAR NOT NULL" + ","
            + KEY_BETS_IMAGE_URL + " VARCHAR NOT NULL" + "," + KEY_BETS_DESCRIPTION + " VARCHAR NOT NULL" + "," + KEY_BETS_BAT_URL
            + " VARCHAR NOT NULL" + "," + KEY_BETS_RANK + " VARCHAR NOT NULL" + "," + KEY_BETS_TOOLS_CREATE_DATE + " VARCHAR NOT NULL" + ","
            + KEY_FAVOURATE_BETS_TOOLS + " VARCHAR NOT NULL" + ");";
    final Context context;

    DatabaseHelper dbHelper;
    SQLiteDatabase db;

    public DatabaseAdapter(Context ctx) {
        this.context = ctx;
        dbHelper = new DatabaseHelper(this.context);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL(CREATE_TABLE_FREE_BETS);
                db.execSQL(CREATE_TABLE_SPECIAL_OFFERS);
                db.execSQL(CREATE_TABLE_BOOKIES);
                db.execSQL(CREATE_TABLE_BETS_TOOLS);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }

    /*
     * open the database
     */
    public DatabaseAdapter open() throws SQLException {
        db = dbHelper.getWritableDatabase();
        return this;
    }

    /*
     * close the database
     */
    public void close() {
        dbHelper.close();
        db.close();
    }

    /*
     * check if db is open
     */
    public boolean isOpen() {
        return db != null && db.isOpen();
    }

    /*
     * insert FreeBets data
     */
    public long insertFreeBetsInfo(String free_id, String free_name, String free_image_url, String free_description, String free_bat_url,
                                   String free_rank, String free_create_date, String free_favourate) {
        ContentValues initialValues = new ContentValues();
        try {
            initialValues.put(KEY_ID_FREE, free_id);
            initialValues.put(KEY_FREE_NAME, free_name);
            initialValues.put(KEY_FREE_IMAGE_URL, free_image_url);
            initialValues.put(KEY_FREE_DESCRIPTION, free_description);
            initialValues.put(KEY_FREE_BAT_URL, free_bat_url);
            initialValues.put(KEY_FREE_RANK, free_rank);
            initialValues.put(KEY_FREE_CREATE_DATE, free_create_date);
            initialValues.put(KEY_FAVOURATE_FREE, free_favourate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db.insert(TABLE_FREE_BETS, null, initialValues);
    }

    /*
     * insert SpecialOffers data
     */
    public long insertSpecialOffersInfo(String special_id, String special_name, String special_image_url, String special_description,
                                        String special_bat_url, String special_rank, String special_create_date, String special_favourate,
                                        String customer_type,  String bookie_name, String bookie_image) {
        ContentValues initialValues = new ContentValues();
        try {
            initialValues.put(KEY_ID_SPECIAL, special_id);
            initialValues.put(KEY_SPECIAL_NAME, special_name);
            initialValues.put(KEY_SPECIAL_IMAGE_URL, special_image_url);
            initialValues.put(KEY_SPECIAL_DESCRIPTION, special_description);
            initialValues.put(KEY_SPECIAL_BAT_URL, special_bat_url);
            initialValues.put(KEY_SPECIAL_RANK, special_rank);
            initialValues.put(KEY_SPECIAL_CREATE_DATE, special_create_date);
            initialValues.put(KEY_FAVOURATE_SPECIAL, special_favourate);
            initialValues.put(KEY_CUS_TYPE_SPECIAL, customer_type);
            initialValues.put(KEY_BOOKIE_NAME_SPECIAL, bookie_name);
            initialValues.put(KEY_BOOKIE_IMAGE_SPECIAL, bookie_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db.insert(TABLE_SPECIAL_OFFERS, null, initialValues);
    }

    /*
     * insert MyBookies data
     */
    public long insertMyBookiesInfo(int bookie_id, String bookie_name, String bookie_logo, String bookie_url, String bookie_rank,
                                    String bookie_created, String bookie_favourate) {
        ContentValues initialValues = new ContentValues();
        try {
            initialValues.put(KEY_ID_BOOKIE, bookie_id);
            initialValues.put(KEY_BOOKIE_NAME, bookie_name);
            initialValues.put(KEY_BOOKIE_LOGO, bookie_logo);
            initialValues.put(KEY_BOOKIE_URL, bookie_url);
            initialValues.put(KEY_BOOKIE_RANK, bookie_rank);
            initialValues.put(KEY_BOOKIE_CREATE_DATE, bookie_created);
            initialValues.put(KEY_FAVOURATE_BOOKIES, bookie_favourate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db.insert(TABLE_MY_BOOKIES, null, initialValues);
    }

    /*
     * insert BetTools data
     */
    public long insertBetToolsInfo(String bets_id, String bets_name, String bets_image_url, String bets_bat_url, String bets_rank,
                                   String bets_description, String bets_created, String bet_tools_favourate) {
        ContentValues initialValues = new ContentValues();
        try {
            initialValues.put(KEY_ID_BETS, bets_id);
            initialValues.put(KEY_BETS_NAME, bets_name);
            initialValues.put(KEY_BETS_IMAGE_URL, bets_image_url);
            initialValues.put(KEY_BETS_BAT_URL, bets_bat_url);
            initialValues.put(KEY_BETS_RANK, bets_rank);
            initialValues.put(KEY_BETS_DESCRIPTION, bets_description);
            initialValues.put(KEY_BETS_TOOLS_CREATE_DATE, bets_created);
            initialValues.put(KEY_FAVOURATE_BETS_TOOLS, bet_tools_favourate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db.insert(TABLE_BET_TOOLS, null, initialValues);
    }

    /*
     * check if bookie name did exist in the table or not
     */
    public boolean didExist(String bookie_name) {
        boolean didExist;
        try {
            Cursor c = db.query(TABLE_MY_BOOKIES, null, KEY_BOOKIE_NAME + "=?", new String[] { String.valueOf(bookie_name) }, null,
                    null, null);
            c.moveToFirst();
            didExist = !c.isAfterLast();
            c.close();
        } catch (Exception e) {
            didExist = false;
            e.printStackTrace();
        }
        return didExist;
    }

    /*
     * delete bookie by id
     */
    public void deleteFav(String id) {
        try {
            db.delete(TABLE_MY_BOOKIES, KEY_ID_BOOKIE + "=?", new String[] { id });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * delete bookie by name
     */
    public void deleteBookie(String name) {
        try {
            db.delete(TABLE_MY_BOOKIES, KEY_BOOKIE_NAME + "=?", new String[] { name });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * get the fav statu datas
     */
    public String getFav(String name) {
        Cursor cursor = null;
        String favorite = "";
        try {
            cursor = db
                    .query(TABLE_MY_BOOKIES, null, KEY_BOOKIE_NAME + "=?", new String[] { String.valueOf(name) }, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int favColumnIndex = cursor.getColumnIndex(KEY_FAVOURATE_BOOKIES);
                favorite = cursor.getString(favColumnIndex);
            }
        } finally {
            cursor.close();
        }
        return favorite;
    }

    // Get All free bets Cursor data
    public Cursor getAllFreeBets() {
        try {
            return db.query(TABLE_FREE_BETS, new String[] { KEY_ID_FREE, KEY_FREE_NAME, KEY_FREE_IMAGE_URL, KEY_FREE_DESCRIPTION,
                    KEY_FREE_BAT_URL, KEY_FREE_RANK, KEY_FREE_CREATE_DATE, KEY_FAVOURATE_FREE }, null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Get All special offers Cursor data
    public Cursor getAllSpecialOffers() {
        try {
            return db.query(TABLE_SPECIAL_OFFERS, new String[] { KEY_ID_SPECIAL, KEY_SPECIAL_NAME, KEY_SPECIAL_IMAGE_URL,
                    KEY_SPECIAL_DESCRIPTION, KEY_SPECIAL_BAT_URL, KEY_SPECIAL_RANK, KEY_SPECIAL_CREATE_DATE, KEY_FAVOURATE_SPECIAL, KEY_CUS_TYPE_SPECIAL,
                    KEY_BOOKIE_NAME_SPECIAL, KEY_BOOKIE_IMAGE_SPECIAL }, null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Get All my bookies Cursor data
    public Cursor getAllMyBookies() {
        try {
            return db.query(TABLE_MY_BOOKIES, new String[] { KEY_ID_BOOKIE, KEY_BOOKIE_NAME, KEY_BOOKIE_LOGO, KEY_BOOKIE_URL,
                    KEY_BOOKIE_RANK, KEY_BOOKIE_CREATE_DATE, KEY_FAVOURATE_BOOKIES }, null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Get All bet tools list Cursor data
    public Cursor getAllBetTools() {
        try {
            return db.query(TABLE_BET_TOOLS, new String[] { KEY_ID_BETS, KEY_BETS_NAME, KEY_BETS_IMAGE_URL, KEY_BETS_BAT_URL,
                    KEY_BETS_DESCRIPTION, KEY_BETS_RANK, KEY_BETS_TOOLS_CREATE_DATE, KEY_FAVOURATE_BETS_TOOLS }, null, null, null, null,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * clear all datas from TABLE free Bets
     */
    public void clearAllFreeBets() {
        try {
            db.execSQL("delete from " + TABLE_FREE_BETS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * clear all datas from TABLE special offers
     */
    public void clearAllSpecialOffers() {
        try {
            db.execSQL("delete from " + TABLE_SPECIAL_OFFERS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * clear all datas from TABLE my bookies
     */
    public void clearAllMyBookies() {
        try {
            db.execSQL("delete from " + TABLE_MY_BOOKIES);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * clear all datas from TABLE bet tools
     */
    public void clearAllBetTools() {
        try {
            db.execSQL("delete from " + TABLE_BET_TOOLS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // updates favourite status
    public void updateFavourite(String bookieId)
    {
        open();
        ContentValues cvUpdate = new ContentValues();
        cvUpdate.put(KEY_FAVOURATE_BOOKIES, "1");
        db.update(TABLE_MY_BOOKIES, cvUpdate, KEY_ID_BOOKIE + " = ?", new String[] { String.valueOf(bookieId) });
    }

    // deletes favourite status
    public void deleteFavourite(String bookieId)
    {
        open();
        ContentValues cvUpdate = new ContentValues();
        cvUpdate.put(KEY_FAVOURATE_BOOKIES, "");
        db.update(TABLE_MY_BOOKIES, cvUpdate, KEY_ID_BOOKIE + " = ?", new String[] { String.valueOf(bookieId) });
    }

    public static final String DB_NAME = "bookie_class";
    public static final int DB_VERSION = 100;

}
