package com.lansaro.sdk.mcbar;

import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;

class FloatWindowBigViewClosure5
        implements Animation.AnimationListener
{
    final FloatWindowBigView bigView;
    private final int lastX;
    private final int lastY;
    private final Button button;

    FloatWindowBigViewClosure5(FloatWindowBigView bigview, int x, int y, Button button)
    {
        this.bigView = bigview;
        this.lastX = x;
        this.lastY = y;
        this.button = button;
    }

    public void onAnimationEnd(Animation animation)
    {
        bigView.paramsbuttons = new RelativeLayout.LayoutParams(0, 0);
        bigView.paramsbuttons.height = FloatWindowBigView.btnRadius*2;
        bigView.paramsbuttons.width = FloatWindowBigView.btnRadius*2;
        bigView.paramsbuttons.setMargins(lastX, lastY, 0, 0);
        button.setLayoutParams(bigView.paramsbuttons);

        button.clearAnimation();

        if (!bigView.isClick)
            button.getBackground().setAlpha(255);

        switch (bigView.buttonLocation)
        {
            case 0:
                if (!bigView.isClick)
                    bigView.imageCircleLeft.setVisibility(0);
                break;
            case 1:
                if (!bigView.isClick)
                    bigView.imageCircleRight.setVisibility(0);
                break;
            case 2:
                if (!bigView.isClick)
                    bigView.imageCircleTop.setVisibility(0);
                break;
            case 3:
                if (!bigView.isClick)
                    bigView.imageCircleBottom.setVisibility(0);
                break;
        }

        FloatWindowBigView.allowClick = true;
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }
}
