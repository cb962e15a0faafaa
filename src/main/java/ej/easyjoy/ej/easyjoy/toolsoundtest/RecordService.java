/*
 * Measures microphone loudness in decibels on a background thread and passes each reading to a
 * listener. The recorder is built when the object is created. setFBListener stores the listener
 * and starts the thread, which records 16-bit PCM at 44100 Hz and reports roughly every 60 ms
 * until release stops it. release must come after setFBListener, because release joins the thread
 * that setFBListener creates.
 */
package ej.easyjoy.ej.easyjoy.toolsoundtest;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class RecordService {

    /**
     * The smallest buffer AudioRecord accepts for this format; the read loop also uses it as a
     * count of shorts.
     */
    private static final  int BUFFER_SIZE = AudioRecord.getMinBufferSize(44100,
            AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);

    private AudioRecord audioRecord  = new AudioRecord(MediaRecorder.AudioSource.MIC,
            44100, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);

    private FBListener mFbListener;

    /**
     * Volatile so the reading thread sees release clear the flag.
     */
    private volatile boolean isRunning = true;

    private Object mLock;

    private Thread thread;

    public interface FBListener{
        void getFB(double data);
    }

    public void setFBListener(FBListener fbListener){
        this.mFbListener = fbListener;

        mLock = new Object();
        thread = new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    audioRecord.startRecording();
                    short[] buffer = new short[BUFFER_SIZE];
                    while (isRunning) {
                        int readCount = audioRecord.read(buffer, 0, BUFFER_SIZE);
                        long sumOfSquares = 0;
                        // 将 buffer 内容取出，进行平方和运算
                        for (int i = 0; i < buffer.length; i++) {
                            // A 16-bit sample has a magnitude of at most 32768, so each square
                            // fits in an int before it is added to the long sum.
                            sumOfSquares += buffer[i] * buffer[i];
                        }
                        // 平方和除以数据总长度，得到音量大小。
                        double mean = sumOfSquares / (double) readCount;
                        // For example, a mean square of 10000 gives 10 * log10(10000) = 40 dB.
                        double volume = 10 * Math.log10(mean);
                        // These checks drop unusable values. A zero mean gives negative infinity,
                        // and a read that returns zero or an error count gives infinity or NaN.
                        if(!Double.isNaN(volume) && !Double.isInfinite(volume) && mFbListener != null){
                            mFbListener.getFB(volume);
                        }
                        synchronized (mLock){
                            try {
                                // A timed wait on the private lock paces the loop, and nothing in
                                // the class notifies it.
                                mLock.wait(60);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        thread.start();

    }

    public void release(){
        try {
            // The flag clears and the join waits for the loop to leave before the recorder is
            // stopped and freed, so no read runs on a freed recorder.
            mFbListener = null;
            isRunning = false;
            thread.join();
            if(audioRecord != null){
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
