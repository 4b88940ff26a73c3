/*
 * Drives the edit engine's listener bridge by hand, as the engine would, and records what reaches
 * a test EditorCallback. Each test first installs that callback with listen(). It then registers
 * one of the controller's listeners with the bridge to get an id and calls the bridge's entry
 * points with that id. The ordered events list carries the check: each entry names a callback and
 * its arguments, so a missing, extra or reordered call fails the string comparison.
 */
package com.iqiyi.pizza.videoedit;

import com.iqiyi.nle_editengine.editengine.NLEEditEngineListenerBridge;
import com.iqiyi.nle_editengine.editengine.NLEEditEngineListenerBridge.NLEListenerType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Edit preview and encode: the edit engine reports the previewer's state and the encode
 * progress by listener id through its bridge; EditorPlayerController's listeners turn them into the
 * controller's play state and the edit screen's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EditorEngineCallbacksTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own controller and
     * bridge and starts with an empty events list.
     */
    private final EditorPlayerController controller = new EditorPlayerController();
    private final NLEEditEngineListenerBridge bridge = new NLEEditEngineListenerBridge();
    private final List<String> events = new ArrayList<>();

    /**
     * Only error, player-state and progress-state calls are recorded; the other callbacks are
     * ignored, so events holds exactly what these tests compare.
     */
    private void listen() {
        controller.setListener(new EditorCallback() {
            @Override public void onMessage(String msg) { }
            @Override public void onWaiting(boolean waiting) { }
            @Override public void onError(int code, String msg) { events.add("error " + code + " " + msg); }
            @Override public void onProgressUpdate(int current, int total) { }
            @Override public void onFrameSize(int width, int height, int rotation) { }
            @Override public void onPlayerStateChanged(PlayState newState) { events.add("state " + newState); }
            @Override public void onProgressStateChanged(ProcessState progressType, int state) { events.add(progressType + " " + state); }
            @Override public void onEditorEvent(ProgressType progressType) { }
        });
    }

    @Test
    public void previewerStatesReachTheControllerAndTheScreen() {
        listen();
        // The returned id ties later bridge calls to this listener; each OnStateChanged call made
        // with it reaches PreviewerStateListener.
        int id = bridge.GetListenerID(new PreviewerStateListener(controller), NLEListenerType.ListenerType_Previewer);

        // As the asserts show, engine state 1 becomes Playing and 3 becomes Complete, and each one
        // is also passed on to the screen as a state event.
        bridge.INLEPreviewerListener_OnStateChanged(id, 1);
        assertEquals(PlayState.Playing, controller.getPreviewerState());
        bridge.INLEPreviewerListener_OnStateChanged(id, 3);
        assertEquals(PlayState.Complete, controller.getPreviewerState());
        // An unknown engine state counts as stopped.
        bridge.INLEPreviewerListener_OnStateChanged(id, 9);

        assertEquals(PlayState.Stop, controller.getPreviewerState());
        assertEquals("[state Playing, state Complete, state Stop]", events.toString());
    }

    @Test
    public void encodeProgressAndErrorsReachTheScreen() {
        listen();
        int progress = bridge.GetListenerID(new EditorProgressListener(controller), NLEListenerType.ListenerType_Progress);
        int errors = bridge.GetListenerID(new EditorErrorHandler(controller), NLEListenerType.ListenerType_ErrorHandler);

        bridge.INLEProgressListener_OnStart(progress);
        bridge.INLEProgressListener_OnProgress(progress, 40);
        bridge.INLEProgressListener_OnEnd(progress, false);
        bridge.INLEErrorHandler_OnError(errors, 7, "disk full");

        // Start and end arrive with state 0 and the progress call with its value, 40. The error
        // keeps its code and message unchanged.
        assertEquals("[STATE_START 0, STATE_PROCESS 40, STATE_END 0, error 7 disk full]", events.toString());
    }
}
