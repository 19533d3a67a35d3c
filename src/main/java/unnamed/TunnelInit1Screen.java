package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.aedmap.swissheart.R;

/**
 * First screen of the onboarding tunnel (FRAGMENT_TUNNEL_INIT_1), shown by MainActivity while
 * the tunnel is not finished: Start goes on to the tunnel's question (FRAGMENT_TUNNEL_INIT_2).
 */
public class TunnelInit1Screen extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        navEvent = new NavEvent(1, null);
        layoutId = R.layout.frag_tunnel_init_1;

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        rootView.findViewById(R.id.startButton).setOnClickListener(v -> navigateTo("FRAGMENT_TUNNEL_INIT_2"));
        return rootView;
    }
}
