/*
 * Decodes a GIF resource into a Movie and draws the frame at currentTime, stretched to the view's
 * size. While not paused, each onDraw derives currentTime from the uptime clock relative to
 * movieStart and posts another redraw, so playback loops over the movie's duration.
 * setPaused(false) shifts movieStart back by currentTime, so time resumes where it stopped.
 * setMovieResource resets both values to restart from the first frame. A new view starts paused.
 */
package hik.wireless.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF drawable resource through android.graphics.Movie, looping until paused.
 */
public class GifView extends View {

    private Movie movie;
    private boolean paused = true;
    /**
     * Uptime at which movie time 0 would have been shown. 0 means unset, and the next playing
     * onDraw sets it to the current time.
     */
    private long movieStart;
    /**
     * Position in the movie in milliseconds. It is kept while paused so that resuming can continue
     * from it.
     */
    private int currentTime;

    public GifView(Context context) {
        super(context);
        init();
    }

    public GifView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Movie draws only on a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        try (InputStream is = getResources().openRawResource(resId)) {
            // decodeStream returns null for data it cannot decode. In that case measuring falls
            // back to the default and onDraw draws nothing.
            movie = Movie.decodeStream(is);
        } catch (IOException ignored) {
            // Only closing the stream can throw here; the movie is already decoded.
        }
        movieStart = 0;
        currentTime = 0;
        requestLayout();
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        // Resuming continues from the frame shown when paused.
        if (!paused) {
            movieStart = SystemClock.uptimeMillis() - currentTime;
        }
        invalidate();
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // resolveSize uses the GIF's pixel size as the wanted size, capped by an AT_MOST spec and
        // replaced by an EXACTLY one.
        setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                resolveSize(movie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        int duration = movie.duration();
        if (!paused) {
            long now = SystemClock.uptimeMillis();
            if (movieStart == 0) {
                movieStart = now;
            }
            // The modulo loops the movie: a 1000 ms GIF 2500 ms after movieStart shows time 500. A
            // duration of 0 keeps the time at 0.
            currentTime = duration > 0 ? (int) ((now - movieStart) % duration) : 0;
        }
        movie.setTime(currentTime);
        // The frame is scaled to fill the view.
        float sx = movie.width() > 0 ? (float) getWidth() / movie.width() : 1f;
        float sy = movie.height() > 0 ? (float) getHeight() / movie.height() : 1f;
        canvas.save();
        canvas.scale(sx, sy);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (!paused) {
            // Each frame posts the next redraw, which is what animates the view. While paused, no
            // further frame is requested until setPaused or setMovieResource invalidates.
            postInvalidateOnAnimation();
        }
    }
}
