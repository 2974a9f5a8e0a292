/*
 * Shows a grid of meme ids read from the bundled asset data/memes.yml and returns the tapped id
 * under "memeId" with RESULT_OK. onCreate must run yamlReader before building the adapter, because
 * the adapter is given the memes list that yamlReader fills. The YAML is expected to be a
 * top-level list of maps, each with an "id" key.
 */
package net.syririx.mematic;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.esotericsoftware.yamlbeans.YamlException;
import com.esotericsoftware.yamlbeans.YamlReader;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PickPopular extends AppCompatActivity {

    /**
     * Holds ids in file order; a grid position is used directly as an index here.
     */
    private ArrayList<String> memes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_popular);

        yamlReader();

        GridView gridview = findViewById(R.id.gridview);
        gridview.setAdapter(new MemeImageAdapter(this, memes));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                popularChoosen(position);
            }
        });
    }

    private void popularChoosen(int position){
        String memeId = memes.get(position);

        Intent returnIntent = new Intent();
        returnIntent.putExtra("memeId",memeId);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Reads the whole asset into one string line by line, then parses it. The line separator is
     * appended after each line because readLine strips line endings. For example, two lines "a"
     * and "b" become "a\nb\n".
     */
    private void yamlReader(){
        String memesYaml = null;

        try {
            StringBuilder buf=new StringBuilder();
            InputStream json=getAssets().open("data/memes.yml");
            BufferedReader in= new BufferedReader(new InputStreamReader(json, "UTF-8"));
            String str;

            while ((str=in.readLine()) != null) {
                buf.append(str);
                buf.append(System.getProperty("line.separator"));
            }

            in.close();
            memesYaml=buf.toString();

        } catch (FileNotFoundException e) {
            // Read errors are only printed, so execution goes on to the parsing step.
            e.printStackTrace();
        } catch (YamlException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        YamlReader reader = new YamlReader(memesYaml);
        try {
            // The document is read as a raw List. Each element is cast to Map and its "id" value
            // is turned into a string with toString. If a YamlException is thrown partway, memes
            // keeps the ids added before it.
            List memes = (List)reader.read();
            for (Object meme : memes){
                String id = ((Map)meme).get("id").toString();
                this.memes.add(id);
            }
        } catch (YamlException e) {
            e.printStackTrace();
        }
    }
}
