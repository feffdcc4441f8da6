/*
 * Application subclass with no code of its own; platform defaults apply.
 */
package com.jalveren.fyplatform;

import android.app.Application;

public class BaseApp extends Application {
}
