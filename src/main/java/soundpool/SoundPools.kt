package soundpool

import android.media.SoundPool
import app.bridge.MultiTypeHandler
import player.PlayerRef

/** A sound pool the audio players share. */
class SoundPoolHolder(@JvmField val soundPool: SoundPool)

/** Logs each sample that [pools] (its pool map, kind 10) finishes loading into [holder]'s pool. */
class LoadCompleteHandler(private val pools: MultiTypeHandler, private val holder: SoundPoolHolder) :
    SoundPool.OnLoadCompleteListener {
    /**
     * Every load is logged, failed ones too; SoundPool gives status 0 for success. The owner must
     * be a PlayerRef.
     */
    override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
        (pools.owner as PlayerRef).log("Loaded sample $sampleId (status $status)")
    }
}
