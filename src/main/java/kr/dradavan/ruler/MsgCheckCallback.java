/*
 * Passes the three outcomes of a com.a.a.a.a.n check back to its MsgCheck activity: handle the
 * result, show dialog 0, or report the error code and close. Each callback does nothing once the
 * activity is finishing, so a late result cannot touch a closing screen.
 */
package kr.dradavan.ruler;

import android.widget.Toast;

class MsgCheckCallback implements com.a.a.a.a.n {
    private final MsgCheck owner;

    MsgCheckCallback(MsgCheck owner) {
        this.owner = owner;
    }

    @Override
    public void a(int mResult) {
        if (owner.isFinishing()) {
            return;
        }
        owner.handleResult(0);
    }

    @Override
    public void b(int mResult) {
        if (owner.isFinishing()) {
            return;
        }
        owner.showDialog(0);
    }

    @Override
    public void c(int mResult) {
        if (owner.isFinishing()) {
            return;
        }
        // This is the only outcome that shows the numeric code, and it closes the activity
        // afterwards.
        Toast.makeText(owner, "Error: " + mResult, Toast.LENGTH_LONG).show();
        owner.finish();
    }
}
