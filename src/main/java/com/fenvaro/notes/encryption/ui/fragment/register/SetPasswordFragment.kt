/*
 * Hosts three child fragments for setting up a fingerprint, pattern or PIN unlock in one
 * container, with one tab label underlined for the child shown. On view creation,
 * restoreFragmentTag clears old children and picks a starting tag from the launching intent,
 * fingerprint availability or a saved tag. Clicks go through switchTo, which removes the current
 * child, and then showFragment, which adds or re-shows the target child and moves the underline.
 * Children report back through two fragment results: one after a password is saved, which finishes
 * or navigates on, and one that leads to the settings activity.
 */
package com.fenvaro.notes.encryption.ui.fragment.register

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.ui.binding2.HomeCardsBinding
import com.fenvaro.notes.encryption.ui.activity.EncryptionSettingsActivity
import fingerprint.FingerprintHelper
import resources2.StringIds
import resources2.ViewIds
import app.ui.fragment.addFragment
import app.ui.fragment.removeFragment
import app.ui.fragment.removeFragmentsByTags
import ui.resetCard

/**
 * 设置密码
 *
 */
class SetPasswordFragment : Fragment(), View.OnClickListener {
    /**
     * Inflated once per fragment instance, so onCreateView hands back the same root each time the
     * view is recreated, for example after navigating back, and label flags set earlier are still
     * there.
     */
    private val binding by lazy { HomeCardsBinding.inflate(layoutInflater) }
    /**
     * Tag of the child shown now, or empty when none is; switchTo compares against it and removes
     * that child.
     */
    private var currentFragmentTag = ""
    /**
     * Set only when a child reports a saved password; restoreFragmentTag prefers it over the
     * default tag, but only when no register_type extra is present.
     */
    private var savedFragmentTag: String? = null

    private fun setupViews() {
        restoreFragmentTag()
        binding.fingerprintLayout.resetCard()
        binding.patternLayout.resetCard()
        binding.pinLayout.resetCard()
    }

    private fun setupListeners() {
        childFragmentManager.setFragmentResultListener("open_encryption_settings", viewLifecycleOwner) { _, _ ->
            if (requireActivity().intent.hasExtra("register_callback")) {
                // Only the value "register_callback_other" returns RESULT_OK to the caller without
                // opening settings; any other value, or no extra at all, opens
                // EncryptionSettingsActivity and finishes.
                if (requireActivity().intent.getStringExtra("register_callback") == "register_callback_other") {
                    requireActivity().setResult(Activity.RESULT_OK)
                    requireActivity().finish()
                } else {
                    startActivity(
                        Intent(
                            requireContext(),
                            EncryptionSettingsActivity::class.java
                        )
                    )
                    requireActivity().finish()
                }
            } else {
                startActivity(
                    Intent(
                        requireContext(),
                        EncryptionSettingsActivity::class.java
                    )
                )
                requireActivity().finish()
            }
        }

        childFragmentManager.setFragmentResultListener("requestKey", viewLifecycleOwner) { _, bundle ->
            savedFragmentTag = StringBuilder(currentFragmentTag).toString()
            currentFragmentTag = ""
            bundle.getString("value")
            // In reset mode the activity ends here with RESULT_OK; otherwise navigation moves on
            // and this view is later rebuilt from savedFragmentTag.
            if (arguments?.getString("type") == "reset") {
                Toast.makeText(requireContext(), StringIds.passwordResetDone, Toast.LENGTH_SHORT).show()
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
            } else {
                findNavController().navigate(ViewIds.actionPasswordSet)
            }
        }
        binding.fingerprintLayout.setOnClickListener(this)
        binding.patternLayout.setOnClickListener(this)
        binding.pinLayout.setOnClickListener(this)
    }

    private fun restoreFragmentTag() {
        // Drops any child still registered under the three tags, so the child chosen below is
        // found or added after a clean slate.
        childFragmentManager.removeFragmentsByTags(
            FRAGMENT_TAG_FINGERPRINT,
            FRAGMENT_TAG_PATTERN,
            FRAGMENT_TAG_PIN
        )
        // With a register_type extra the method is fixed and the bottom menu is hidden; a value
        // other than pattern or PIN shows no child at all.
        if (requireActivity().intent.hasExtra("register_type")) {
            val registerType = requireActivity().intent.getStringExtra("register_type")
            if (registerType == "register_pattern") {
                switchTo(FRAGMENT_TAG_PATTERN)
            } else if (registerType == "register_pin") {
                switchTo(FRAGMENT_TAG_PIN)
            }
            binding.bottomMenuLayout.visibility = View.GONE
        } else {
            // Example: no fingerprint hardware and nothing saved gives the pattern tab, and the
            // fingerprint card is hidden; a saved tag wins in either case.
            if (FingerprintHelper.isFingerprintAvailable(requireContext())) {
                binding.fingerprintLayout.visibility = View.VISIBLE
                switchTo(savedFragmentTag ?: FRAGMENT_TAG_FINGERPRINT)
            } else {
                binding.fingerprintLayout.visibility = View.GONE
                switchTo(savedFragmentTag ?: FRAGMENT_TAG_PATTERN)
            }
        }
    }

    private fun switchTo(tag: String) {
        // Choosing the tab already shown does nothing, so its input is not reset.
        if (tag == currentFragmentTag) return
        if (currentFragmentTag.isNotEmpty()) {
            val current = childFragmentManager.findFragmentByTag(currentFragmentTag)
            if (current != null) childFragmentManager.removeFragment(current)
        }
        showFragment(tag)
    }

    private fun showFragment(tag: String) {
        // A removal still pending would otherwise leave its child to be found here, then removed.
        childFragmentManager.executePendingTransactions()
        val existing = childFragmentManager.findFragmentByTag(tag)
        if (existing == null) {
            // An unknown tag still gets a fingerprint child, but under that unknown tag.
            val fragment = when (tag) {
                FRAGMENT_TAG_FINGERPRINT -> AddFingerprintFragment()
                FRAGMENT_TAG_PATTERN -> AddPatternFragment()
                FRAGMENT_TAG_PIN -> AddPinFragment()
                else -> AddFingerprintFragment()
            }
            // Reset mode is passed down so the child knows it is replacing a password.
            if (arguments?.getString("type") == "reset") fragment.arguments = bundleOf("type" to "reset")
            childFragmentManager.addFragment(ViewIds.fragmentContainer, fragment, tag, false)
        } else {
            // A reused child has its entered pattern or digits cleared before it is shown again.
            if (existing is AddPatternFragment) existing.resetForm()
            else if (existing is AddPinFragment) existing.resetInputs()
            childFragmentManager.beginTransaction().show(existing).commit()
        }
        currentFragmentTag = tag
        // Bit 8 is masked out on all three labels before UNDERLINE_TEXT_FLAG is ORed into the one
        // matching the tag, so at most one label is underlined.
        binding.firstText.paintFlags = binding.firstText.paintFlags and 8.inv()
        binding.secondText.paintFlags = binding.secondText.paintFlags and 8.inv()
        binding.thirdText.paintFlags = binding.thirdText.paintFlags and 8.inv()
        when (tag) {
            FRAGMENT_TAG_FINGERPRINT -> binding.firstText.paintFlags =
                binding.firstText.paintFlags or Paint.UNDERLINE_TEXT_FLAG

            FRAGMENT_TAG_PATTERN -> binding.secondText.paintFlags =
                binding.secondText.paintFlags or Paint.UNDERLINE_TEXT_FLAG

            FRAGMENT_TAG_PIN -> binding.thirdText.paintFlags =
                binding.thirdText.paintFlags or Paint.UNDERLINE_TEXT_FLAG

            else -> {}
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.fingerprintLayout -> {
                switchTo(FRAGMENT_TAG_FINGERPRINT)
            }

            ViewIds.patternLayout -> {
                switchTo(FRAGMENT_TAG_PATTERN)
            }

            ViewIds.pinLayout -> {
                switchTo(FRAGMENT_TAG_PIN)
            }
        }
    }

    companion object {
        private const val FRAGMENT_TAG_FINGERPRINT = "fragment_tag_fingerprint"
        private const val FRAGMENT_TAG_PATTERN = "fragment_tag_pattern"
        private const val FRAGMENT_TAG_PIN = "fragment_tag_pin"
    }
}
