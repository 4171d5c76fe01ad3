package app.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SoundPoolManager handles the loading of sounds and playback of samples used
 * in the application.
 */
public class SoundPoolManager {

    private static SoundPoolManager instance;
    private HashMap<Integer, SoundEntry> soundEntries;
    private SoundPool soundPool;
    private List<Integer> soundIds;
    private boolean enabled = true;

    /**
     * Method will try to find the entry matching the specified sample id.
     */
    private SoundEntry findEntryBySampleId(int sampleId) {
        // We need to search the list because the key is the resource (R.raw.*) ID.
        for (Map.Entry<Integer, SoundEntry> entry : soundEntries.entrySet()) {
            SoundEntry soundEntry = entry.getValue();
            // Compare sample IDs
            if (soundEntry.getSoundId() == sampleId) {
                return soundEntry;
            }
        }
        return null;
    }

    /**
     * Create instance of class
     */
    public static void createInstance() {
        if (instance == null) {
            instance = new SoundPoolManager();
        }
    }

    /**
     * Get instance of class
     *
     * @return instance of Sound Pool Manager
     */
    public synchronized static SoundPoolManager getInstance() {
        // Returns null until createInstance has run once.
        return instance;
    }

    /**
     * Method will try to find max sound id int list of sounds
     *
     * @return max sample id
     */
    private int getMaxSampleId() {
        // Sample ids from SoundPool.load start at 1, so 0 means no entries.
        int maxValue = 0;
        for (Map.Entry<Integer, SoundEntry> entry : soundEntries.entrySet()) {
            SoundEntry soundEntry = entry.getValue();
            if (soundEntry.getSoundId() > maxValue) {
                maxValue = soundEntry.getSoundId();
            }
        }
        return maxValue;
    }

    /**
     * Method will play the loaded sound matching the provided resource id.
     */
    public void playSound(Context context, int resKey) {
        if (isEnabled()) {
            // resKey must be one of the ids given to setSoundIds, and load must have run first.
            SoundEntry soundEntry = soundEntries.get(resKey);
            // soundId stays 0 until load assigns it. loaded turns true only after a successful
            // load callback, so requests made before loading finishes are dropped.
            if (soundEntry.getSoundId() > 0 && soundEntry.isLoaded())
                soundPool.play(soundEntry.getSoundId(), // Sound ID
                        1, // Left volume
                        1, // Right volume
                        1, // Priority
                        0, // Loop
                        1 // Playback rate
                );
        }
    }

    public void load(Context context, final LoadListener listener) {
        if (soundIds == null || soundIds.size() == 0) {
            // sneakyThrow lets a checked Exception escape although load declares none.
            throw sneakyThrow(new Exception("Sounds not set"));
        }

        // Set max 10 audio streams
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        // Set the sound pool load complete listener
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Runs once per sample. The listener is notified when the highest sample id
                // reports, whether that load succeeded or not.
                SoundEntry entry = findEntryBySampleId(sampleId);
                if (entry != null) {
                    entry.setLoaded(status == 0);
                }

                // Notify the load listener
                if (sampleId == getMaxSampleId()) //the higher sample ID is the last one!
                    listener.onLoaded();
            }
        });

        int size = soundIds.size();
        int soundId;
        // Keyed by resource id, so duplicate ids in soundIds collapse into one entry.
        soundEntries = new HashMap<>();
        // Create an empty entry for every sound
        for (int i = 0; i < size; i++) {
            soundId = soundIds.get(i);
            soundEntries.put(soundId, new SoundEntry(0, false));
        }

        // Load the samples into the sound pool
        int i = 0;
        for (Map.Entry<Integer, SoundEntry> entry : soundEntries.entrySet()) {
            // i runs from 1 to n in map iteration order and is passed as the load priority.
            i++; // increment i at the beginning
            SoundEntry soundEntry = entry.getValue();
            // The returned sample id replaces the placeholder 0.
            soundEntry.setSoundId(soundPool.load(context, entry.getKey(), i));
        }
    }

    /**
     * Must be given a non-empty list before load, or load throws.
     */
    public void setSoundIds(List<Integer> soundIds) {
        this.soundIds = soundIds;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Throws the given checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Defines the call back listener for sound loading.
     */
    public interface LoadListener {
        // Defines the on load event
        void onLoaded();
    }

    /**
     * Defines the sound entry.
     */
    private class SoundEntry {

        private boolean loaded;
        private int soundId;

        public SoundEntry(int soundId, boolean loaded) {
            this.loaded = loaded;
            this.soundId = soundId;
        }

        public int getSoundId() {
            return soundId;
        }

        public void setSoundId(int soundId) {
            this.soundId = soundId;
        }

        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }

        public boolean isLoaded() {
            return this.loaded;
        }
    }
}
