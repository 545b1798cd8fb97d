/*
 * Converts a byte count into a whole percentage on the UI thread and applies it to the progress
 * ring of the game whose archive URL matches url.
 */
package com.tm.me.module.growth.test;

class DownloadProgressRunnable implements Runnable {

    final GuideDownloadListener owner;
    private final String url;
    private final long downloaded;
    private final long total;

    DownloadProgressRunnable(GuideDownloadListener owner, String url, long downloaded, long total) {
        this.owner = owner;
        this.url = url;
        this.downloaded = downloaded;
        this.total = total;
    }

    @Override
    public void run() {
        // The percentage is downloaded * 100 / total in long arithmetic; for example, 512 of 2048
        // bytes gives 25. A total of 0 throws ArithmeticException, and a null url or view throws
        // as well; in either case the catch silently drops that single update.
        try {
            if (url.equals("http://downloads.example/update/game/engine2/pig.zip"))
                owner.controller.guideView.getFirstProgressBar().setProgress((int) (downloaded * 100L / total));
            else if (url.equals("http://downloads.example/update/game/engine2/zoo.zip"))
                owner.controller.guideView.getSecondProgressBar().setProgress((int) (downloaded * 100L / total));
            else if (url.equals("http://downloads.example/update/game/engine2/cook.zip"))
                owner.controller.guideView.getThirdProgressBar().setProgress((int) (downloaded * 100L / total));
        }catch (Exception e){
        }
    }
}
