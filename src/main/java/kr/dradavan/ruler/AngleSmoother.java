/*
 * Smooths a stream of angles with a ring buffer of windowSize samples, five unless given, and
 * returns their mean with the single largest and the single smallest sample dropped. Slots not yet
 * filled count as zeros.
 */
package kr.dradavan.ruler;

class AngleSmoother
{
  int windowSize = 5;
  float[] samples;
  int sampleIndex;
  final OrientationSensor owner;

  public AngleSmoother(OrientationSensor owner)
  {
    this.owner = owner;
    this.samples = new float[this.windowSize];
    this.sampleIndex = 0;
  }

  public AngleSmoother(OrientationSensor owner, int windowSize)
  {
    this.owner = owner;
    this.sampleIndex = 0;
    this.windowSize = windowSize;
    this.samples = new float[this.windowSize];
  }

  // 부호가 바뀌면 버퍼를 뒤집고, 최댓값과 최솟값을 뺀 평균을 돌려준다
  final float smooth(float theta)
  {
    // Compares with the newest stored sample: 3 × -0.5 = -1.5 flips the buffer, while 0.5 × -1.5 =
    // -0.75 does not.
    if (this.samples[this.sampleIndex] * theta < -1.0F)
      for (int j = 0; j < this.samples.length; j++)
        this.samples[j] *= -1.0F;
    this.sampleIndex += 1;
    if (this.sampleIndex > this.samples.length - 1)
      this.sampleIndex = 0;
    this.samples[this.sampleIndex] = theta;
    int count = this.samples.length;
    float min = 360.0F;
    float max = -360.0F;
    float sum = 0.0F;
    for (int k = 0; ; k++)
    {
      if (k >= count)
        return (sum - max - min) / (this.samples.length - 2);
      float sample = this.samples[k];
      max = Math.max(max, sample);
      min = Math.min(min, sample);
      sum += sample;
    }
  }
}
