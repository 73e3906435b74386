/*
 * Collects the Noise entries directly under a NoiseList element into NoiseInfo objects.
 */
package hik.wireless.baseapi.entity.bridge;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "NoiseList",strict = false)
public class NoiseList {

    @ElementList(entry = "Noise" ,inline = true)
    public List<NoiseInfo> list;
}
