/*
 * Subclass of TLog that adds no members, so it logs exactly as TLog does.
 */
package com.tm.me.crash;

import com.tm.ml.utils.TLog;

public class AppLog extends TLog {
}
