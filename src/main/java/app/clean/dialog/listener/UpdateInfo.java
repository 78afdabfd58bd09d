package app.clean.dialog.listener;

/**
 * The new version on offer: where its package is, the key its downloaded file is kept under,
 * whether the update is forced, how it is got (0 download, 1 the installed store app, 2 a link)
 * and whether the package is already downloaded.
 */
public class UpdateInfo {
    private final String url;
    private final String versionKey;
    private final boolean forced;
    private final int type;
    private boolean downloaded;

    public UpdateInfo(String url, String versionKey, boolean forced, int type) {
        this.url = url;
        this.versionKey = versionKey;
        this.forced = forced;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionKey() {
        return versionKey;
    }

    public boolean isForced() {
        return forced;
    }

    public int getType() {
        return type;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
