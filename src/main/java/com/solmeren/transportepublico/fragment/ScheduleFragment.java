/*
 * Builds one page of a line's timetable entirely in code. The line and operating day are read from
 * the hosting activity's intent, and the page's TITLE argument picks the direction. The hours
 * returned by the repository are bound through an HourAdapter into a vertical RecyclerView.
 */
package com.solmeren.transportepublico.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmeren.transportepublico.adapter.HourAdapter;
import com.solmeren.transportepublico.dao.HorarioRepository;
import com.solmeren.transportepublico.model.LineVO;

/**
 * One direction's hours for the activity's LINHA and DIA_OPERACAO extras.
 */
public class ScheduleFragment extends Fragment {

    /**
     * Pages are told apart by these arguments; of the two, onCreateView reads back only TITLE.
     */
    public static ScheduleFragment newInstance(String index, String title) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("INDEX", index);
        bundle.putString("TITLE", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs the fragment to be attached; the extras come from whatever intent started the host
        // activity.
        Intent intent = getActivity().getIntent();
        LineVO linha = (LineVO) intent.getSerializableExtra("LINHA");
        String dia = intent.getStringExtra("DIA_OPERACAO");
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The tab title is passed as the direction argument of getSchedules, so the pages of one
        // line and day differ only by that string.
        recyclerView.setAdapter(new HourAdapter(getContext(),
                new HorarioRepository(getContext()).getSchedules(linha, getArguments().getString("TITLE"), dia)));
        return recyclerView;
    }
}
