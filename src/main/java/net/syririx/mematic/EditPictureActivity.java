/*
 * Shows a picked image so the user can turn it in quarter steps, then writes the result back. The
 * source directory arrives as the "imagePath" extra, or from saved state after recreation, and
 * userPickedImage.png inside it is decoded and shown. Each turn rotates the bitmap in memory and
 * updates a count kept in the range 0 to 3. Finishing saves the bitmap into the app-private
 * imageDir and returns the count, with a result code that says whether the write worked.
 */
package net.syririx.mematic;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditPictureActivity extends Activity {

    /**
     * The bitmap as currently displayed, with all turns already applied.
     */
    Bitmap memeImage;
    /**
     * Quarter turns made so far, modulo 4; used to rebuild the view after recreation and returned
     * to the caller.
     */
    int currentRotation = 0;
    String userPickedImagePath = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_picture);

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                userPickedImagePath = null;
            } else {
                userPickedImagePath = extras.getString("imagePath");
            }
        } else {
            restoreData(savedInstanceState);
        }

        loadMemeImage();
    }

    private void loadMemeImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        memeImage = BitmapFactory.decodeFile(userPickedImagePath + "/userPickedImage.png", options);
        // The decoded file holds no turns, so after recreation the saved count is reapplied in one
        // rotation: a count of 3 gives 270 degrees.
        if (currentRotation != 0) {
            BitmapProcessor bp = new BitmapProcessor();
            memeImage = bp.rotateImageByAngle(memeImage, currentRotation*90);
        }
        setMemeImage();
    }

    public void setMemeImage() {
        ((ImageView)findViewById(R.id.memeImage)).setImageBitmap(memeImage);
    }

    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Zero is left out because the field already starts at 0 when nothing is restored.
        if (currentRotation != 0) { savedInstanceState.putInt("currentRotation", currentRotation); }
        if (userPickedImagePath != null) { savedInstanceState.putString("userPickedImagePath", userPickedImagePath); }
    }

    private void restoreData(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey("currentRotation")) { currentRotation = savedInstanceState.getInt("currentRotation"); }
        if (savedInstanceState.containsKey("userPickedImagePath")) { userPickedImagePath = savedInstanceState.getString("userPickedImagePath"); }
    }

    /**
     * Replaces userPickedImage.png in the app-private "imageDir". It returns the directory path,
     * not the file path, or null when the image could not be written.
     */
    private String saveToInternalStorage(Bitmap bitmapImage){

        ContextWrapper cw = new ContextWrapper(getApplicationContext());

        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "userPickedImage.png");
        if (mypath.exists()) { mypath.delete(); }
        mypath = new File(directory, "userPickedImage.png");

        // Save it to the images file.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // A failed compress also returns null; the finally block still closes the stream.
            if (!bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)) { return null; }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fos != null) { fos.close(); }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return directory.getAbsolutePath();
    }

    public void doneEditing(View view) {
        String savedPath = saveToInternalStorage(memeImage);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("currentRotation",currentRotation);
        // The directory path itself is not sent back; the caller only learns the count and whether
        // the write succeeded.
        setResult(savedPath != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED,returnIntent);
        finish();
    }

    public void turnRight(View view) {
        changeAngle(1);
        BitmapProcessor bp = new BitmapProcessor();
        memeImage = bp.rotateImageByAngle(memeImage, 90);
        setMemeImage();
    }

    public void turnLeft(View view) {
        changeAngle(-1);
        BitmapProcessor bp = new BitmapProcessor();
        // 270 degrees is the same as a quarter turn the other way, matching the -1 step.
        memeImage = bp.rotateImageByAngle(memeImage, 270);
        setMemeImage();
    }

    private void changeAngle(int step) {
        currentRotation += step;
        // Wraps the count: 3 + 1 = 4 becomes 0, and 0 - 1 = -1 becomes 3.
        if (currentRotation >= 4) {
            currentRotation -= 4;
        } else if (currentRotation < 0) {
            currentRotation += 4;
        }
    }
}
