package unnamed;

import com.fasterxml.jackson.core.io.IOContext;
import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;

/**
 * A Transformer applied to a reader.
 */
public abstract class ReaderTransformer implements Serializable {

    /**
     * Transform the Reader.
     *
     * @param context the context for the transformation
     * @param input the {@code Reader} to transform
     * @return a transformed Reader object
     * @throws IOException if the transformation had an error
     */
    public abstract Reader transform(IOContext context, Reader input) throws IOException;
}
