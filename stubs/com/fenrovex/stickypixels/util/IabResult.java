// Stand-in for the Play billing helper's IabResult (no store here): a response code, 0 meaning success.
package com.fenrovex.stickypixels.util;

public class IabResult {

    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
