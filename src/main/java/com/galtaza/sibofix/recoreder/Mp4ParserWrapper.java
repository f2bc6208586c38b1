package com.galtaza.sibofix.recoreder;

import android.util.Log;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Joins MPEG-4 audio recordings (AAC, as the recorders here make them) with mp4parser.
 */
public class Mp4ParserWrapper {

	private static final String TAG = "Mp4ParserWrapper";

	/**
	 * Appends the audio of toAppendFileName to the end of mainFileName, which then holds both.
	 * Returns false, leaving the main file unchanged, if either file cannot be read as MPEG-4
	 * audio or the result cannot be written.
	 */
	public static boolean append(String toAppendFileName, String mainFileName) {
		File mainFile = new File(mainFileName);
		File joinedFile = new File(mainFile.getParentFile(), mainFile.getName() + ".joined");
		FileDataSourceImpl mainSource = null;
		FileDataSourceImpl appendSource = null;
		try {
			mainSource = new FileDataSourceImpl(mainFileName);
			appendSource = new FileDataSourceImpl(toAppendFileName);
			Track mainTrack = getAudioTrack(MovieCreator.build(mainSource));
			Track appendTrack = getAudioTrack(MovieCreator.build(appendSource));
			if (mainTrack == null || appendTrack == null) {
				Log.e(TAG, "No audio track to join");
				return false;
			}

			Movie joined = new Movie();
			joined.addTrack(new AppendTrack(mainTrack, appendTrack));
			Container container = new DefaultMp4Builder().build(joined);
			FileOutputStream out = new FileOutputStream(joinedFile);
			try {
				container.writeContainer(out.getChannel());
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "Joining " + toAppendFileName + " to " + mainFileName + " failed", e);
			joinedFile.delete();
			return false;
		} finally {
			closeQuietly(mainSource);
			closeQuietly(appendSource);
		}

		// The sources are closed now, so the main file can be replaced
		if (!joinedFile.renameTo(mainFile)) {
			Log.e(TAG, "Could not replace " + mainFileName);
			joinedFile.delete();
			return false;
		}
		return true;
	}

	private static Track getAudioTrack(Movie movie) {
		for (Track track : movie.getTracks()) {
			if ("soun".equals(track.getHandler())) {
				return track;
			}
		}
		return null;
	}

	private static void closeQuietly(FileDataSourceImpl dataSource) {
		if (dataSource != null) {
			try {
				dataSource.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
