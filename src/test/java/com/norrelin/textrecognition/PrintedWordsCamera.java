/*
 * Replaces Camera.takePicture under Robolectric, so a picture is a real JPEG of known text that
 * the OCR path can read. It draws WORDS black on white, encodes the image with ImageIO, and calls
 * the jpeg callback at once on the calling thread. The shutter and raw callbacks are never called.
 */
package com.norrelin.textrecognition;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/** The camera device's stand-in: a picture taken is a JPEG of WORDS, printed black on white. */
@Implements(Camera.class)
public class PrintedWordsCamera extends ShadowCamera {

    /**
     * Tests compare the recognized text against this exact string.
     */
    public static final String WORDS = "READ THIS 42";

    /**
     * The Camera that this shadow belongs to, handed to the callback as a real device would do.
     */
    @RealObject
    private Camera camera;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        BufferedImage image = new BufferedImage(640, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.setColor(Color.BLACK);
        // Large bold glyphs on a plain white ground give the highest contrast.
        graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 64));
        graphics.drawString(WORDS, 30, 105);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            // The overridden signature declares no IOException, so encoding errors are rethrown
            // unchecked.
            throw new UncheckedIOException(e);
        }
        jpeg.onPictureTaken(out.toByteArray(), camera);
    }
}
