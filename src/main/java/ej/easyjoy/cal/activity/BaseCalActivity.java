package ej.easyjoy.cal.activity;

/**
 * Base of the calculator's own screens (the standalone calculator and its history).
 */
public class BaseCalActivity extends BaseActivity {
}
