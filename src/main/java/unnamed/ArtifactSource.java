/*
 * Declares lookups of an artifact by id, as bytes or object.
 */
package unnamed;

public interface ArtifactSource
extends m55 {
    public byte[] getArtifactBytes(k45 id);

    public k55 getArtifact(k45 id);

    public g55 getSource();
}
