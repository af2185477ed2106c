/*
 * Turns an exposure index into a camera exposure-compensation value and applies it, as a Runnable
 * that can run off the caller's thread. It reads and writes the static Preview.parameters, scales
 * the index by Preview.exposureStep, and clamps the result to the camera's range. It then pushes
 * the parameters to Preview.camera. It does nothing while Preview.parameters is null.
 */
package kr.dradavan.ruler;

class ExposureUpdater implements Runnable {
    private final int exposure;
    private final Preview preview;

    ExposureUpdater(Preview preview, int exposure) {
        this.preview = preview;
        this.exposure = exposure;
    }

    @Override
    public void run() {
        if (Preview.parameters != null) {
            // Any negative index selects the minimum compensation directly.
            if (exposure < 0) {

                Preview.parameters.setExposureCompensation(Preview.parameters
                        .getMinExposureCompensation());

            }
            else if ((int) (exposure * Preview.exposureStep) > (Preview.parameters
                    .getMaxExposureCompensation() - Preview.parameters.getMinExposureCompensation())) {

                Preview.parameters.setExposureCompensation(Preview.parameters
                        .getMaxExposureCompensation());
            }
            else {
                // In range, the value is the minimum plus the truncated offset. With min -12, step
                // 0.5 and index 10, that is -12 + 5 = -7.
                Preview.parameters.setExposureCompensation((int) (exposure * Preview.exposureStep)
                        + Preview.parameters.getMinExposureCompensation());
            }
            // A failure from setParameters is printed and swallowed, so the cached parameters may
            // then differ from what the camera uses.
            try {
                Preview.camera.setParameters(Preview.parameters);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
