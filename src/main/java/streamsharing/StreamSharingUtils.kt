package streamsharing

import camera.UseCase

object StreamSharingUtils {
    /** A use case's capture types: its own one. */
    @JvmStatic
    fun getCaptureTypes(useCase: UseCase): List<Int> = listOf(useCase.captureType)
}
