package cn.ixrelin.module.activity;

import cn.ixrelin.common.widget.ClickControlledSpinner;

class ComplainSpinnerListener
    implements ClickControlledSpinner.OnSpinnerClickListener
{
    final ComplainActivity activity;

    ComplainSpinnerListener(ComplainActivity complainactivity)
    {
        super();
        activity = complainactivity;
    }

    /**
     * Every spinner click is forwarded to openObjectSpinner with true; the flag is fixed.
     */
    public void onSpinnerClick()
    {
        ComplainActivity.openObjectSpinner(activity, true);
    }
}
