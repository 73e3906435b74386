/*
 * Reads one integer BaseNoisevalue from a Noise element, which is 0 when absent.
 */
package hik.wireless.baseapi.entity.bridge;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Noise",strict = false)
public class NoiseInfo {

    @Element(name = "BaseNoisevalue",required = false)
    public int BaseNoisevalue;
}
