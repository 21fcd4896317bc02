package cn.cmgame.billing.api;

import android.app.Activity;

/**
 * Stand-in for the billing SDK's own screen that WelcomeActivity opens when sign-in fails. It
 * shows nothing.
 */
public class GameOpenActivity extends Activity {
}
