/*
 * Runs the OCR flow from Unity's startOCR through MainActivity, the camera shadow and a per-test
 * OcrServer that expects "secret-token", and checks the multipart encoding byte for byte. startOcr
 * plays Android's part: it checks the intent the bridge started and builds MainActivity from it.
 * The camera shadow makes every picture a JPEG of PrintedWordsCamera.WORDS, so the recognized text
 * is known in advance. The server is stopped after each test.
 */
package com.welnerio.seac02Ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norrelin.textrecognition.PrintedWordsCamera;
import com.norrelin.textrecognition.net.MultipartEntity;
import com.unity3d.player.UnityPlayer;
import com.welnerio.UnityHost;
import com.welnerio.common.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.OcrServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintedWordsCamera.class)
public class OcrTest {

    private OcrServer server;
    private Activity game;

    @Before
    public void launchGame() throws Exception {
        server = new OcrServer("secret-token");
        // Cleared before the launch so the launch's own messages stay visible.
        UnityPlayer.messages.clear();
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Unity's startOCR, then Android starting the OCR screen that it asked for. */
    private MainActivity startOcr(String url, String token) {
        Seac02OcrBridge.startOCR(url, token);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The url and token travel as the extras "url" and "token".
        assertEquals(url, started.getStringExtra("url"));
        assertEquals(token, started.getStringExtra("token"));
        return Robolectric.buildActivity(MainActivity.class, started).setup().get();
    }

    @Test
    public void pictureIsRecognizedAndSentToUnity() throws Exception {
        MainActivity ocr = startOcr(server.url(), "secret-token");
        ocr.findViewById(R.id.ocr_shutter).performClick();

        String payload = UnityHost.argument(UnityHost.await("Seac02OCRBridge.OnStringRecognized("));
        // The payload is "text;path", for example "READ THIS 42;/.../x.png". WORDS contains no
        // ';', so the split gives exactly the text and the saved path.
        String[] textAndPath = payload.split(";");
        assertEquals(PrintedWordsCamera.WORDS, textAndPath[0]);
        assertTrue(textAndPath[1].endsWith(".png"));
        assertTrue(new File(textAndPath[1]).isFile());
        // The OCR screen closes itself once the result is sent.
        assertTrue(ocr.isFinishing());
    }

    @Test
    public void emptyUrlOrTokenClosesAtOnce() {
        // An empty url or an empty token makes MainActivity finish during setup without inflating
        // the OCR view.
        for (MainActivity ocr : new MainActivity[]{startOcr("", "secret-token"), startOcr(server.url(), "")}) {
            assertTrue(ocr.isFinishing());
            assertNull(ocr.findViewById(R.id.ocr_view));
        }
    }

    @Test
    public void refusedTokenCallsNoListenerAndEnablesButtonAgain() throws Exception {
        MainActivity ocr = startOcr(server.url(), "wrong-token");
        View shutter = ocr.findViewById(R.id.ocr_shutter);
        shutter.performClick();
        // The button is disabled on the click itself, before the upload thread starts.
        assertFalse(shutter.isEnabled());
        // Idling after each 20 ms sleep runs the re-enable that onFailure posts from the upload
        // thread.
        for (int i = 0; i < 500 && !shutter.isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shutter.isEnabled());
        // A refused upload sends nothing to Unity and leaves the screen open for another try.
        assertTrue(UnityPlayer.messages.isEmpty());
        assertFalse(ocr.isFinishing());
    }

    @Test
    public void multipartBodySeparatesEveryPart() throws Exception {
        File file = File.createTempFile("picture", ".png");
        // The bytes mix a zero byte, a CR LF pair and bytes above 0x7f, so the check shows that
        // binary content is copied unchanged and is not taken for line ends.
        byte[] data = {(byte) 0x89, 'P', 'N', 'G', 0, '\r', '\n', (byte) 0xff};
        Files.write(file.toPath(), data);
        MultipartEntity entity = new MultipartEntity();
        entity.addFormField("token", "abc");
        entity.addFilePart("picture", file);
        entity.addFormField("lang", "en");

        // The boundary differs per entity, so it is read back from the content type header.
        String boundary = entity.getContentType().getValue().replaceFirst("multipart/form-data; boundary=", "");
        long length = entity.getContentLength();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        entity.writeTo(body);
        // Each part opens with "--boundary" and CR LF, then its headers, a blank line and its
        // content. The CR LF before the next boundary belongs to that delimiter, and the body ends
        // with "--boundary--" and CR LF. Text parts are 8bit UTF-8; file parts are octet-stream
        // binary.
        String expected = "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"token\"\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\nContent-Transfer-Encoding: 8bit\r\n\r\nabc\r\n"
                + "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"picture\"; filename=\"" + file.getName() + "\"\r\n"
                + "Content-Type: application/octet-stream\r\nContent-Transfer-Encoding: binary\r\n\r\n"
                + new String(data, StandardCharsets.ISO_8859_1) + "\r\n--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"lang\"\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\nContent-Transfer-Encoding: 8bit\r\n\r\nen"
                + "\r\n--" + boundary + "--\r\n";
        // ISO-8859-1 maps every byte to one char, so the binary part compares exactly.
        assertEquals(expected, body.toString("ISO-8859-1"));
        // The announced length must equal the bytes written, since OcrView streams with that fixed
        // length.
        assertEquals(body.size(), length);
    }
}
