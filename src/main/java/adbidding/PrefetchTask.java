/*
 * Start it with execute(). The token that doInBackground returns on a worker thread is what
 * onPostExecute receives.
 */
package adbidding;

import android.content.Context;
import android.os.AsyncTask;

import com.facebook.ads.BidderTokenProvider;

/**
 * Fetches the Audience Network bidder token off the main thread and hands it to the provider on
 * the main thread. The task knows no placement, so none is passed on; the flags the callers pass
 * are not read.
 */
public class PrefetchTask extends AsyncTask<Boolean, Void, String> {
    private final Context context;
    private final BiddingAdProvider provider;

    public PrefetchTask(Context context, BiddingAdProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    @Override
    protected String doInBackground(Boolean... flags) {
        return BidderTokenProvider.getBidderToken(context);
    }

    @Override
    protected void onPostExecute(String bidToken) {
        // The placement argument is always null here, so providers cannot rely on it.
        provider.onBidTokenReady(null, bidToken);
    }
}
