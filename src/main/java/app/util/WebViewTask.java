package app.util;

import android.webkit.WebView;

import app.camerax.channel.ChannelResult;

/**
 * Runs one WebView client callback on another thread, picking the delegate method by kind; any
 * kind other than 0 to 3 goes to onScaleChanged.
 */
public final class WebViewTask implements Runnable {

    public final WebViewHandler context;
    public final WebView view;

    public final int kind;
    public final String url;

    public WebViewTask(final WebViewHandler context, final WebView view, final String url, final int kind) {
        this.kind = kind;
        this.context = context;
        this.view = view;
        this.url = url;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Each callback gets its own fresh ChannelResult, so results from separate events
                // never share state.
                final ChannelResult channel = new ChannelResult(7);
                context.delegate.onPageFinished(context, this.view, this.url, channel);
                break;
            case 1:
                final ChannelResult channel2 = new ChannelResult(7);
                context.delegate.onReceivedError(context, this.view, this.url, channel2);
                break;
            case 2:
                final ChannelResult channel3 = new ChannelResult(7);
                context.delegate.onLoadResource(context, this.view, this.url, channel3);
                break;
            case 3:
                final ChannelResult channel4 = new ChannelResult(7);
                context.delegate.onPageCommitVisible(context, this.view, this.url, channel4);
                break;
            default:
                final ChannelResult channel5 = new ChannelResult(7);
                context.delegate.onScaleChanged(context, this.view, this.url, channel5);
                break;
        }
    }
}
