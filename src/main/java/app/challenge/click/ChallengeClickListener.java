/*
 * Forwards each view click to a static handler on one of two challenge fragment types, picked by a
 * mode fixed at construction, and passes it the stored fragment and the clicked view.
 */
package app.challenge.click;

import android.view.View;

import com.talrono.judo3ds2.ui.challenge.base.BaseChallengeFragment;
import com.talrono.judo3ds2.ui.challenge.singleselect.SingleSelectChallengeFragment;
import com.talrono.judo3ds2.ui.challenge.text.TextChallengeFragment;

public final
class ChallengeClickListener implements View.OnClickListener {

    public ChallengeClickListener (BaseChallengeFragment fragment, int mode){
        this.mode=mode;
        this.fragment = fragment;
    }

    // 0 routes clicks to a text challenge, any other value to a single-select challenge
    public final int mode;

    public final BaseChallengeFragment fragment;

    @Override
    public final void onClick(View view) {
        // The fragment must be the subtype that matches the mode, or the cast below throws
        // ClassCastException.
        switch (mode){
            case 0:{
                TextChallengeFragment.b((TextChallengeFragment) this.fragment, view);
                break;
            }
            default:
                SingleSelectChallengeFragment.b((SingleSelectChallengeFragment) this.fragment, view);
        }
    }
}
