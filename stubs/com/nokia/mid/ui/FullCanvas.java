/*
 * Stand-in for Nokia's UI API class, which no package registry serves: an abstract Canvas in
 * full-screen mode, nothing more. It is not Nokia's code.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
