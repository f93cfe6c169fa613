package fragments;

import androidx.fragment.app.Fragment;

/** The main screen's content. */
public class MainFragment extends Fragment {
}
