package com.valviza.music.piano.utils.songloader;

import android.content.Context;
import android.support.annotation.Nullable;

import com.valviza.music.piano.globals.Global;
import com.valviza.music.piano.utils.midiprocessor.MidiEditor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SongLoader {
    private static BufferedReader songReader;

    /* The Standard Resolution of our app is 480*/
    private static final int BASIC_RESOLUTION = 480;

    /* Loads the song data from a MIDI file or a BPB file. */

    public static Song loadSong(Context ctx, String filepath, @Nullable Double multFactor, int trackID){
        Song songData;

        if(filepath.contains(Global.MIDI_NOTES_EXTENSION))
            /* MIDI file */
            songData = loadMID(ctx, filepath, multFactor, trackID);
        else
            /* BPB file, read from the files directory or from the assets */
            songData = loadBPB(ctx, filepath, filepath.contains(ctx.getFilesDir().getPath()));

        return songData;
    }

    /*
        This function is used to convert the song file(contains path) into basic components
        (a java Song Object) which can be used by Android easily.
        Args:   ctx->       Context of the calling activity.
                filepath->  File from which the song data is needed.
                isFile->    If the BPBFile is in the applications files Directory,
                            otherwise it is read from the assets.
        Return: Song Object->Class containing Instrument Tag, Tempo, Notes.
* */
    private static Song loadBPB(Context ctx, String filepath, boolean isFile){
        int instrumentTag = 0;
        long tempo = 0;
        ArrayList<int[]> notes = new ArrayList<int[]>();

        try{
            if(!isFile)
                songReader = new BufferedReader(new InputStreamReader(ctx.getAssets().open(filepath)));
            else
                songReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(filepath))));

            String currLine;
            /* The first two lines hold the instrument tag and the tempo. */
            instrumentTag = Integer.valueOf(songReader.readLine());
            tempo = Long.valueOf(songReader.readLine());

            // The loop reads until a line with the literal text "null"; a file that ends without
            // it makes readLine return null and throws, which the catch below swallows, keeping
            // the notes read so far.
            while(!((currLine = songReader.readLine()).equals("null"))){
                // Each note line is space-separated; fields 0, 1, 3 and 4 are used and field 2 is
                // ignored.
                String[] x_str = currLine.split(" ");
                int[] x_int = new int[4];
                // On->1
                // Off->0
                x_int[0] = Integer.valueOf(x_str[0]);
                if(x_str[1].equals("On")){
                    x_int[1] = 1;
                }
                else{
                    x_int[1] = 0;
                }

                /* Skip the two-character prefix to get the number within */
                x_int[2] = Integer.valueOf(x_str[3].substring(2));

                x_int[3] = Integer.valueOf(x_str[4].substring(2));

                notes.add(x_int);
            }
        }
        catch (Exception e){
            // On any read or parse failure the song is still returned, with whatever tag, tempo
            // and notes were parsed before the error.
            e.printStackTrace();
        }
        finally {
            try {
                if (songReader != null) {
                    songReader.close();
                    // The reader is a shared static field, so it is cleared after closing;
                    // concurrent loads would overwrite each other's reader.
                    songReader = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // BPB songs carry no resolution of their own and always use the app's standard 480.
        return new Song(instrumentTag, tempo, notes, null, BASIC_RESOLUTION);
    }

    /*
        This function is used to convert the MIDI file (contains the MIDI file path)
        into basic components(a java Song Object) which can be used by Android easily.
        Args:   ctx-> Context of the calling activity.
                filepath-> File from which the song data is needed.
                multFactor-> Multiplication Factor passed on to the MidiEditor.
                trackID-> Track to extract from a downloaded MIDI file.
        Return: Song Object.
    * */
    private static Song loadMID(Context ctx, String filepath, Double multFactor, int trackID){
        MidiEditor midiParser;
        if(filepath.contains(Global.RECORD_FILE_DIRECTORY)){
            /* Recorded files always use track 1. */
            midiParser = new MidiEditor(ctx, filepath);
            return midiParser.getSongForTrack(1, multFactor);
        }
        else if(filepath.contains(Global.DOWNLOAD_MIDI_DIRECTORY)){
            /* Downloaded MIDI files use the requested track. */
            midiParser = new MidiEditor(ctx, filepath);
            return midiParser.getSongForTrack(trackID, multFactor);
        }
        else {
            /* Otherwise the track is the third underscore-separated field of the file name
            * (before any '-'). */
            String[] temp = filepath.substring(filepath.lastIndexOf(File.separator), filepath.indexOf(Global.MIDI_NOTES_EXTENSION)).split("-")[0].split("_");
            midiParser = new MidiEditor(ctx, filepath);
            return midiParser.getSongForTrack(Integer.valueOf(temp[2]), multFactor);
        }
    }

}
