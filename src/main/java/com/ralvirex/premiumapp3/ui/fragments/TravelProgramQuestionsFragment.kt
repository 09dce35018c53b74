/*
 * Shows one text field per validation question of a travel programme, with the question as its
 * hint. On confirm, it sends each typed answer to the view model. The fields are built once, in
 * onViewCreated, from viewModel.questions, in list order. The confirm handler depends on that
 * order to pair child i with question i. Two view model events drive the rest: validationResult
 * shows or hides the error line, and questionsCompleted closes this screen.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.ralvirex.premiumapp3.databinding.TravelProgramQuestionsScreenBinding
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.TravelProgramQuestionsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The travel programme's validation questions: one answer each, checked by the server. */
class TravelProgramQuestionsFragment : BaseBindingFragment<TravelProgramQuestionsScreenBinding>() {

    companion object {
        const val FRAGMENT_TAG = "TravelProgramQuestionsFragment"

        /** The questions close, and so does the programme chooser they were opened from. */
        @JvmStatic
        fun onQuestionsCompleted(fragment: TravelProgramQuestionsFragment, unit: Unit): Any = fragment.run {
            // The keyboard is hidden first, while the root is still attached.
            binding.root.hideKeyboard()
            // The first pop removes this screen. The second pop happens only if
            // TravelProgramFragment is still on the back stack, so the user lands behind the
            // chooser too.
            presentationController.popBackStack()
            if (presentationController.isOnBackStack(TravelProgramFragment.FRAGMENT_TAG)) presentationController.popBackStack()
            // Unit is returned explicitly as the Any result, because the last statement is an if
            // without an else.
            Unit
        }

        @JvmStatic
        fun onValidationResultChanged(
            fragment: TravelProgramQuestionsFragment,
            result: TravelProgramQuestionsViewModel.ValidateTravelProgramQAResponse
        ): Any = fragment.binding.travelProgramQuestionsError.run {
            // Visibility comes from the view model's hasRefusedAnswer flag. The result object
            // passed in is not read.
            visibility = if (fragment.viewModel.hasRefusedAnswer) View.VISIBLE else View.GONE
        }
    }

    private val viewModel: TravelProgramQuestionsViewModel by viewModel()

    override val fragmentTag = FRAGMENT_TAG

    override fun setupAnimations() {}

    override fun onBackKeyPressed() {
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TravelProgramQuestionsScreenBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.travelProgramQuestionsConfirm.setOnClickListener {
            binding.travelProgramQuestions.hideKeyboard()
            // Child i is the field setQuestions added for question i. The answers are sent one
            // call per question, and a field left blank is sent as an empty string.
            viewModel.questions.forEachIndexed { index, question ->
                val answer = (binding.travelProgramQuestions.getChildAt(index) as EditText).text.toString()
                viewModel.onAnswerConfirmed(question, answer)
            }
        }
        // The fields are built before the observers are attached, so the handlers find the
        // container already filled.
        setQuestions(viewModel.questions)
        viewModel.questionsCompleted.observeWith(viewLifecycleOwner, TravelProgramQuestionsFunctionAdapter(this, 0))
        viewModel.validationResult.observeWith(viewLifecycleOwner, TravelProgramQuestionsFunctionAdapter(this, 1))
    }

    private fun setQuestions(questions: List<GetTravelProgramContent.ValidationQuestion>) {
        with(binding.travelProgramQuestions) {
            removeAllViews()
            // The question text is only a hint, so each field starts empty and the hint disappears
            // once the user types.
            questions.forEach { question -> addView(EditText(context).apply { hint = question.question }) }
        }
    }
}
