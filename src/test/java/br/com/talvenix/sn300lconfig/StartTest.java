/*
 * Runs Start's launch scenario directly under Robolectric, captures everything it prints to
 * standard output, and checks that the printed chooser row and sensor screen show the expected
 * tag, title, level and temperature.
 */
package br.com.talvenix.sn300lconfig;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void end() {
        AppHost.newProcess();
    }

    @Test
    public void startPrintsTheChooserAndTheStandInSensorsReadings() throws Exception {
        AppHost.newProcess();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Auto-flushing stream, so every line Start prints reaches the buffer before it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            new Start().run();
        } finally {
            // Restored in finally so a failing run does not leave later tests printing into this
            // buffer.
            System.setOut(out);
        }
        String screens = printed.toString();
        // The whole capture is the failure message, so a miss shows every printed screen.
        assertTrue(screens, screens.contains("SN300L: TANK01 | 1# 00:11:22:33:44:01 cnt:1 con:0 | *"));
        assertTrue(screens, screens.contains("== SN300LX Cfg - TANK01 connected"));
        assertTrue(screens, screens.contains("textViewCurrValue: 150cm / 50%"));
        assertTrue(screens, screens.contains("textViewTemperature: Temperature: 23C"));
    }
}
