/*
 * Contract for a player that holds a Source, which pairs a video path with an optional external
 * subtitle path.
 */
package com.galdebex.allvideo.VPlayView.subtitle;

public interface Player
{
    /**
     * video is fixed once built, while extSubtitles can be reassigned.
     */
    public static class Source
    {
        public final String video;

        public String extSubtitles;

        public Source(final String video, final String extSubtitles)
        {
            this.video = video;
            this.extSubtitles = extSubtitles;
        }
    }

    Source getSource();

    void setSource(final Source source);

    void release();

}
