// Stand-in for libGDX's AssetManager under the name this code calls: hands each call on to
// AssetManager, with a loader that makes f1.l_2 textures.
package y0;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import f1.l_2;

public class d_2 extends AssetManager {
    public d_2() {
        setLoader(l_2.class, new TextureLoader(new InternalFileHandleResolver()));
    }

    // Queues an asset.
    public <T> void V(String path, Class<T> type) {
        load(path, type);
    }

    // Loads everything queued.
    public void E() {
        finishLoading();
    }

    // One loading step.
    public boolean d0() {
        return update();
    }

    // Progress from 0 to 1.
    public float O() {
        return getProgress();
    }

    public <T> T H(String path, Class<T> type) {
        return get(path, type);
    }

    // Makes an f1.l_2 from the image file, on the render thread.
    static class TextureLoader extends SynchronousAssetLoader<l_2, AssetLoaderParameters<l_2>> {
        TextureLoader(FileHandleResolver resolver) {
            super(resolver);
        }

        @Override
        public l_2 load(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<l_2> parameter) {
            return new l_2(file);
        }

        @Override
        public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<l_2> parameter) {
            return null;
        }
    }
}
