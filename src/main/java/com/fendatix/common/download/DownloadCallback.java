/*
 * Empty marker interface that DownloadConnection implements and hands to listeners through
 * onConnected.
 */
package com.fendatix.common.download;

public interface DownloadCallback {
}
