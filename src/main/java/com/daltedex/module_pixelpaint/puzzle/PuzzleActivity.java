package com.daltedex.module_pixelpaint.puzzle;

import android.app.Activity;

/**
 * The puzzle game page. Only its simple name is used here (to tell a game page on the stack).
 */
public class PuzzleActivity extends Activity {
}
