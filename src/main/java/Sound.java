import java.io.File;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

// Plays a WAV file without waiting for it; does nothing where there is no audio line or no file.
class Sound {

    public static void play(String file){
        try{
            final Clip clip = AudioSystem.getClip();
            clip.addLineListener(new LineListener() {
                @Override
                public void update(LineEvent event){
                    if (event.getType() == LineEvent.Type.STOP) clip.close();
                }
            });
            clip.open(AudioSystem.getAudioInputStream(new File(file)));
            clip.start();
        }
        catch (Exception e){
        }
    }
}
