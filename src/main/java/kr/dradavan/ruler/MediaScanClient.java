/*
 * Acts as the callback client of a MediaScannerConnection: once connected it asks for a scan of
 * the stored path and MIME type, then disconnects when that scan completes.
 */
package kr.dradavan.ruler;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scans a single file and disconnects when the scan completes.
 * 
 */
final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient
{
    /**
     * Set by the caller before connecting, because both callbacks use it.
     */
    MediaScannerConnection connection;
    private final String path;
    private final String mimeType;

    public MediaScanClient(String path, String mimeType)
    {
        this.path = path;
        this.mimeType = mimeType;
    }

    @Override
    public void onMediaScannerConnected()
    {
        connection.scanFile(path, mimeType);
    }

    @Override
    public void onScanCompleted(String path, Uri uri)
    {
        connection.disconnect();
    }
}
