/*
 * Adds nothing to Activity; its screens get all their behaviour from the platform class.
 */
package ej.easyfone.advert;

import android.app.Activity;

public class BaseActivity extends Activity {
}
