/*
 * Base for the data side of a TController, released in its onDestroy.
 */
package com.tm.ml.mvc;

public abstract class TModel {

    public void onDestrory() {

    }
}
