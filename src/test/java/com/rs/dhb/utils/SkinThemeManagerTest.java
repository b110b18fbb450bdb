package com.rs.dhb.utils;

import android.graphics.Color;

import com.rs.dhb.R;
import com.rs.dhb.base.app.DhbApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SkinThemeManagerTest {

    @Test
    public void savedColoursReachTheSkinOnLoad() {
        SkinThemeManager.saveTheme(0, "", "#123456", "#654321");

        SkinThemeManager manager = SkinThemeManager.loadTheme("act");

        assertEquals(Color.parseColor("#123456"), manager.getSkinColor(DhbApplication.appContext, R.color.skin_logo));
        assertEquals(Color.parseColor("#444444"), manager.getSkinColor(DhbApplication.appContext, R.color.skin_text_black));
        assertNotNull(manager.drawables.get(SkinThemeManager.KEY_ROUND_RECT_BG));
        assertNotNull(manager.selectDrawables.get(SkinThemeManager.KEY_SKIN_SELECTED_GRAY_ORG));
    }
}
