/*
 * Finishes the owning properties activity when the view it is set on is clicked, closing that
 * screen.
 */
package unnamed;

import android.view.View;

import com.qo.android.htc.HTCProperties;

/**
 * OK closes the properties screen.
 */
public class OkButtonClickListener implements View.OnClickListener {
    private final HTCProperties owner;

    public OkButtonClickListener(HTCProperties owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }
}
