/*
 * An ActiveAndroid model for the "movies" table, with one row per video file name. Each row stores
 * playback state: the subtitle file, audio and subtitle track indexes, position, duration, mime
 * type, resolution, title and the last viewing date.
 */
package com.galdebex.allvideo.VPlayView.subtitle;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name = "movies")
public class Movie extends Model {

    /**
     * Because the column is unique with REPLACE, saving another Movie with the same file name
     * replaces the existing row instead of failing, so the file name acts as the key.
     */
    @Column(name = "movie_file_name",unique = true, onUniqueConflict = Column.ConflictAction.REPLACE )
    public String movieFileName;

    @Column(name = "subtitle" )
    public String subtitleFileName;
    @Column(name = "audio_track")
    public int audioTrack;
    @Column(name = "subtitle_track")
    public int subtitleTrack;

    @Column(name = "position")
    public int position;
    @Column(name = "duration")
    public int duration;

    @Column(name = "mime")
    public String mime;
    @Column(name = "resolution")
    public String resolution;

    @Column(name = "title")
    public String title;
    @Column(name = "viewing_date")
    public Date viewingDate;

    public Movie(String movieFileName, String subtitleFileName, int audioTrack, int subtitleTrack, int position, int duration, String mime, String resolution, String title, Date viewingDate) {
        super();
        this.movieFileName = movieFileName;
        this.subtitleFileName = subtitleFileName;
        this.audioTrack = audioTrack;
        this.subtitleTrack = subtitleTrack;
        this.position = position;
        this.duration = duration;
        this.mime = mime;
        this.resolution = resolution;
        this.title = title;
        this.viewingDate = viewingDate;
    }

    /**
     * ActiveAndroid needs this no-argument constructor to build instances when it loads rows.
     */
    public Movie() {
        super();
    }

}
