package com.example.woodson.myddkz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.woodson.myddkz.Main.LoginActivity;
import com.example.woodson.myddkz.Main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherWithNoSignedInMemberLeadsToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        LoginActivity login = Driver.next(main);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());
    }
}
