/*
 * Empty subclass that takes all of its behaviour from BaseDrawerActivity.
 */
package com.melvoto.drawer;

public class BaseAppActivity extends BaseDrawerActivity {
}
