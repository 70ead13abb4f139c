package com.renvano.photo.editor.jewellery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchEndsOnTheStartScreen() {
        Ui.grantStorage();
        jewellery_SplashActivity_RQ splash = Robolectric.buildActivity(jewellery_SplashActivity_RQ.class).setup().get();
        Intent next = Ui.nextStarted(splash);
        // The app-open ad was asked for and not filled.
        assertFalse(splash.consentHelper.isAdLoaded());
        assertEquals(jewellery_start_activity.class.getName(), next.getComponent().getClassName());

        jewellery_start_activity start = Robolectric.buildActivity(jewellery_start_activity.class, next).setup().get();
        assertFalse(start.isFinishing());
        assertNotNull(start.findViewById(R.id.btn_choose_photo));
    }
}
