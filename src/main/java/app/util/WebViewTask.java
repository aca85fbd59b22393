/*
 * Defers one of five web view page events to the handler's delegate as a Runnable. It chooses the
 * delegate method by kind and passes the handler, the view, the URL and a fresh ChannelResult.
 */
package app.util;

import android.webkit.WebView;

import app.camerax.channel.ChannelResult;

public final class WebViewTask implements Runnable {

    public final WebViewHandler client;
    public final WebView view;

    /**
     * Kinds 0 to 3 select page finished, received error, load resource and page commit visible;
     * any other value selects scale changed.
     */
    public final int kind;
    public final String url;

    public WebViewTask(final WebViewHandler client, final WebView view, final String url, final int kind) {
        this.kind = kind;
        this.client = client;
        this.view = view;
        this.url = url;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                client.delegate.onPageFinished(client, this.view, this.url, new ChannelResult(7));
                break;
            case 1:
                client.delegate.onReceivedError(client, this.view, this.url, new ChannelResult(7));
                break;
            case 2:
                client.delegate.onLoadResource(client, this.view, this.url, new ChannelResult(7));
                break;
            case 3:
                client.delegate.onPageCommitVisible(client, this.view, this.url, new ChannelResult(7));
                break;
            default:
                client.delegate.onScaleChanged(client, this.view, this.url, new ChannelResult(7));
                break;
        }
    }
}
