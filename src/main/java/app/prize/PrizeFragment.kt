/*
 * Shows one lottery draw's prize numbers and amounts, for a draw picked by year, month and date
 * arguments, with an extra N3 section when the N3 flag is set. onCreateView picks the layout and
 * starts a fetch through a ResultPresenter. onViewCreated then binds the widgets through initView
 * and fills them with placeholders from showEmpty, and a later showResult callback overwrites
 * those placeholders with the fetched data. A counter raised on every view creation lets callbacks
 * from an earlier view's fetch be dropped, and nearly every widget write is guarded by
 * isInitialized so that N3-only widgets are skipped in the standard layout. Two tracking methods
 * return the PDF and YouTube links kept from the last result and log a Countly event.
 */
package app.prize

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.pager.NumberAdapter
import com.selvefen.lottery.agent.R
import lottery.GetLotteryResultModel
import ly.count.android.sdk.Countly

/**
 * Acts as its own ResultView, but the presenter receives a wrapping object rather than the
 * fragment itself, so stale callbacks are filtered out before they reach these methods.
 */
class PrizeFragment: Fragment(), ResultView {
    companion object Factory {
        /**
         * Stores all four values in the arguments bundle under the same keys that onCreate reads
         * back ("year", "month", "date", "IS_N3"), so both places must change together.
         */
        fun newInstance(year: String, month: String, date: String, isN3: Boolean): PrizeFragment {
            val fragment = PrizeFragment()
            val arg        = Bundle()
            arg.putString("year", year)
            arg.putString("month", month)
            arg.putString("date", date)
            arg.putBoolean("IS_N3", isN3)
            fragment.arguments = arg
            return fragment
        }
    }

    /**
     * View inflated by the latest onCreateView; initView looks up every widget inside it, and
     * onViewCreated skips binding while it is null.
     */
    private var rootView: View?                 = null
    /**
     * Whether the more-detail section is open; bindMoreClick resets it to false each time a new
     * view is bound.
     */
    private var expanded = false
    /**
     * Set to true on the first expand and never cleared by the shown code, not even by
     * bindMoreClick.
     */
    private var wasExpanded = false
    /**
     * Copied from the last shown result and returned by trackYoutubeClick; it stays empty until
     * showResult has run with bound widgets.
     */
    private var youtubeUrl = ""
    /**
     * Copied from the last shown result and returned by trackPdfClick; it stays empty until a
     * result has been shown.
     */
    private var pdfUrl = ""
    /**
     * Replaced by a new presenter in every onCreateView.
     */
    private var presenter: ResultFetcher?       = null
    /**
     * Generation counter: each onCreateView increments it and captures the new value, and a
     * callback is forwarded only while its captured value is still the latest. Example: the first
     * view fetches with id 1, refresh rebuilds the view and the counter becomes 2, so a late reply
     * carrying id 1 is discarded.
     */
    private var fetchCount = 0

    /**
     * Request inputs, read from arguments in onCreate and overwritten by refresh; onCreateView
     * passes any null part to the fetch as an empty string.
     */
    private var year: String?                   = null
    private var month: String?                  = null
    private var date: String?                   = null
    /**
     * Nullable, so every check is written as isN3 == true; null behaves like false and selects the
     * standard layout and the standard adapter values.
     */
    private var isN3: Boolean?                  = null

    /**
     * Bound by initView. isInitialized only tells whether a field was ever assigned, so after the
     * view is rebuilt these fields still point at the old widgets until initView runs again.
     */
    private lateinit var bigPrize: TextView
    private lateinit var bigPrizeValue: TextView
    private lateinit var first3Recycler: RecyclerView
    private lateinit var first3PrizeValue: TextView
    private lateinit var last3Recycler: RecyclerView
    private lateinit var last3PrizeValue: TextView
    private lateinit var last2Prize: TextView
    private lateinit var last2PrizeValue: TextView
    private lateinit var nearBigValue: TextView
    private lateinit var nearBigRecycler: RecyclerView
    private lateinit var secondValue: TextView
    private lateinit var secondRecycler: RecyclerView
    private lateinit var thirdValue: TextView
    private lateinit var thirdRecycler: RecyclerView
    private lateinit var fourthValue: TextView
    private lateinit var fourthRecycler: RecyclerView
    private lateinit var fifthValue: TextView
    private lateinit var fifthRecycler: RecyclerView

    private lateinit var moreDetailLayout: LinearLayout
    private lateinit var prizeScrollView: NestedScrollView
    private lateinit var showMoreText: TextView
    private lateinit var showMoreIcon: ImageView
    private lateinit var showMoreLayout: LinearLayout

    /**
     * N3-only widgets, bound by initView only when isN3 is true; in the standard layout they stay
     * unassigned and every guarded write to them is skipped.
     */
    private lateinit var n3Layout: LinearLayout
    private lateinit var newBigPrizeValue: TextView
    private lateinit var newBigPrize: TextView
    private lateinit var newSwap3PrizeValue: TextView
    private lateinit var newSwap3Recycler: RecyclerView
    private lateinit var newSwap3NoPrize: TextView
    private lateinit var newSwap3NoPrizeDetail: TextView
    private lateinit var newStraight2PrizeValue: TextView
    private lateinit var newStraight2Prize: TextView
    private lateinit var newSpecialPrizeValue: TextView
    private lateinit var newSpecialPrize: TextView
    private lateinit var newExtraNoPrize: TextView

    private val cache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Draw date from the last result; the tracking methods log an event only when it is non-empty.
     */
    private var periodDate = ""

    /**
     * Reloads this fragment for another draw in place. The new values go into the fields, not into
     * arguments, and the detach and attach then make onCreateView run again with them.
     */
    fun refresh(year: String, month: String, date: String, isN3: Boolean) {
        this.isN3  = isN3
        this.date  = date
        this.month = month
        this.year  = year

        // Detach and re-attach to rebuild the view with the new arguments
        parentFragmentManager.beginTransaction()?.detach(this)?.commit()
        // Re-attaching runs onCreateView and onViewCreated again but not onCreate, so the fields
        // just set are not replaced by the older values still held in the arguments bundle.
        parentFragmentManager.beginTransaction()?.attach(this)?.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments the fields stay null, which later means empty strings for the fetch
        // and the standard layout; getBoolean gives false when "IS_N3" is absent.
        arguments?.let {
            year  = it.getString("year")
            month = it.getString("month")
            date  = it.getString("date")
            isN3  = it.getBoolean("IS_N3")
        }
    }

    /**
     * Picks the layout, starts the fetch and returns the view. Widget binding happens afterwards
     * in onViewCreated, so the fetch is already under way before any placeholder is shown.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // fragment_prize_new is used only when isN3 is true; initView's N3 lookups rely on this
        // choice.
        val layout        = if (isN3 == true) R.layout.fragment_prize_new else R.layout.fragment_prize
        rootView          = inflater.inflate(layout, container, false)
        // Pre-increment, so the first view gets id 1 and each rebuild gets the next number.
        val fetchId       = ++fetchCount
        // The anonymous object delegates every ResultView member to the fragment and overrides
        // only the three result callbacks, each of which forwards only if its captured fetchId
        // still equals fetchCount.
        this.presenter    = ResultPresenter(requireContext(), object : ResultView by this@PrizeFragment {
            override fun showResult(result: GetLotteryResultModel.Result) {
                if (fetchId == fetchCount) this@PrizeFragment.showResult(result)
            }
            override fun showEmpty() {
                if (fetchId == fetchCount) this@PrizeFragment.showEmpty()
            }
            override fun onError(message: String, errorCode: String) {
                if (fetchId == fetchCount) this@PrizeFragment.onError(message, errorCode)
            }
        })

        // Arguments go day first, then month, then year.
        presenter?.fetchResults(date ?: "", month ?: "", year ?: "")

        // The same view is kept in rootView so that onViewCreated and initView can search it.
        return rootView
    }

    /**
     * Copies one fetched result into the widgets. The whole update depends on bigPrize being
     * bound: if initView has not run yet, nothing happens, not even the saving of links and date.
     * Only number[0] of the first, last2 and N3 single-number tiers is shown, and an empty list
     * there throws. Each other tier pairs a RecyclerView of numbers with a text built from
     * resource format strings.
     */
    override fun showResult(result: GetLotteryResultModel.Result) {
        if(::bigPrize.isInitialized) {
            youtubeUrl = result.youtube_url
            pdfUrl = result.pdf_url
            // Saved before any widget write so the tracking methods can use this draw's links and
            // date.
            periodDate = result.date
            //BigPrize
            bigPrize.text = result.data.first.number[0].value
            // Alpha and text scale go back to 1 because showEmpty dims this text to 0.4.
            bigPrize.alpha = 1.0f
            bigPrize.textScaleX = 1.0f

            //1st Prize value
            if(::bigPrizeValue.isInitialized) {
                // price is converted to Double to fill the prize_value format string.
                bigPrizeValue.text = String.format(getString(R.string.prize_value), result.data.first.price.toDouble())
            }

            //First3Fs
            if(::first3Recycler.isInitialized) {
                // One-column list for this tier's numbers.
                first3Recycler.layoutManager = LinearLayoutManager(context)
            }

            //First3Fs
            if(::first3Recycler.isInitialized) {
                // This recycler shows result.data.last3f. The third argument is 24 for N3 and 48
                // otherwise, the same pair showEmpty uses here, so placeholders and real numbers
                // match.
                val first3Adapter  = NumberAdapter(requireContext(), result.data.last3f.number,if (isN3 == true) 24 else 48)
                first3Recycler.adapter = first3Adapter
            }

            //First3Fs value
            if(::first3PrizeValue.isInitialized) {
                first3PrizeValue.text = String.format(getString(R.string.prize_value), result.data.last3f.price.toDouble())
            }

            //Last3Bs
            if(::last3Recycler.isInitialized) {
                last3Recycler.layoutManager = LinearLayoutManager(context)
            }

            //Last3Bs
            if(::last3Recycler.isInitialized) {
                // This recycler shows result.data.last3b, with the same N3/standard pair as the
                // tier above.
                val last3Adapter    = NumberAdapter(requireContext(), result.data.last3b.number,if (isN3 == true) 24 else 48)
                last3Recycler.adapter = last3Adapter
            }

            //Last3Bs value
            if(::last3PrizeValue.isInitialized) {
                last3PrizeValue.text = String.format(getString(R.string.prize_value), result.data.last3b.price.toDouble())
            }

            //Last2
            if(::last2Prize.isInitialized) {
                last2Prize.text = result.data.last2.number[0].value
            }

            //Last2
            if(::last2Prize.isInitialized) {
                // Undoes the 0.4 alpha set by showEmpty.
                last2Prize.alpha = 1.0f
            }

            //Last2
            if(::last2Prize.isInitialized) {
                last2Prize.textScaleX = 1.0f
            }

            //last2PrizeValue
            if(::last2PrizeValue.isInitialized) {
                last2PrizeValue.text = String.format(getString(R.string.prize_value), result.data.last2.price.toDouble())
            }

            //nearBigValue
            if(::nearBigRecycler.isInitialized) {
                // Two columns for the near1 numbers.
                nearBigRecycler.layoutManager = GridLayoutManager(context, 2)
            }


            //nearBigValue
            if(::nearBigRecycler.isInitialized) {
                val adapter             = NumberAdapter(requireContext(), result.data.near1.number,if (isN3 == true) 22 else 25)
                nearBigRecycler.adapter = adapter
            }

            //nearBigPrize value
            if(::nearBigValue.isInitialized) {
                // count_prize_value takes the entry count and the amount: with 2 near1 numbers and
                // a price of 100000 the format receives 2 and 100000.0.
                nearBigValue.text = String.format(getString(R.string.count_prize_value), result.data.near1.number.size, result.data.near1.price.toDouble())
            }

            //secondPrize
            if(::secondRecycler.isInitialized) {
                // Three columns, so 5 second-prize numbers take two rows.
                secondRecycler.layoutManager = GridLayoutManager(context, 3)
            }

            //secondPrize
            if(::secondRecycler.isInitialized) {
                val adapter             = NumberAdapter(requireContext(), result.data.second.number,if (isN3 == true) 22 else 21)
                secondRecycler.adapter = adapter
            }

            //2ndPrize value
            if(::secondValue.isInitialized) {
                secondValue.text = String.format(getString(R.string.count_prize_value), result.data.second.number.size, result.data.second.price.toDouble())
            }

            //thirdPrize
            if(::thirdRecycler.isInitialized) {
                thirdRecycler.layoutManager = GridLayoutManager(context, 3)
            }

            //thirdPrize
            if(::thirdRecycler.isInitialized) {
                val adapter             = NumberAdapter(requireContext(), result.data.third.number,if (isN3 == true) 22 else 21)
                thirdRecycler.adapter = adapter
            }

            //thirdPrize value
            if(::thirdValue.isInitialized) {
                thirdValue.text = String.format(getString(R.string.count_prize_value), result.data.third.number.size, result.data.third.price.toDouble())
            }

            //4thPrize
            if(::fourthRecycler.isInitialized) {
                // Four columns, so 50 fourth-prize numbers take 13 rows.
                fourthRecycler.layoutManager = GridLayoutManager(context, 4)
            }

            //4thPrize
            if(::fourthRecycler.isInitialized) {
                val adapter             = NumberAdapter(requireContext(), result.data.fourth.number,if (isN3 == true) 17 else 16)
                fourthRecycler.adapter = adapter
            }

            //4thPrize value
            if(::fourthValue.isInitialized) {
                fourthValue.text = String.format(getString(R.string.count_prize_value), result.data.fourth.number.size, result.data.fourth.price.toDouble())
            }

            //5thPrize
            if(::fifthRecycler.isInitialized) {
                fifthRecycler.layoutManager = GridLayoutManager(context, 4)
            }

            //5thPrize
            if(::fifthRecycler.isInitialized) {
                val adapter             = NumberAdapter(requireContext(), result.data.fifth.number,if (isN3 == true) 17 else 16)
                fifthRecycler.adapter = adapter
            }

            //5thPrize value
            if(::fifthValue.isInitialized) {
                fifthValue.text = String.format(getString(R.string.count_prize_value), result.data.fifth.number.size, result.data.fifth.price.toDouble())
            }

            // The N3 section is filled only for a fragment built for N3. A null result.n3 hides
            // n3Layout. Because every later access is null-safe, a null n3 leaves the amount texts
            // unchanged and sets the single-number texts to null.
            if(isN3 == true) {
                if(::n3Layout.isInitialized) {
                    n3Layout.visibility        = if(result.n3 != null) View.VISIBLE else View.GONE
                }

                // The amount is written only when a price exists; otherwise the text keeps
                // whatever it showed before.
                if(result.n3?.straight3?.price != null) {
                    if(::newBigPrizeValue.isInitialized) {
                        newBigPrizeValue.text        = String.format(getString(R.string.n3_prize_value), result.n3?.straight3?.price?.toDouble())
                    }
                }
                if(::newBigPrize.isInitialized) {
                    // A null number list gives null text, but an empty non-null list makes get(0)
                    // throw.
                    newBigPrize.text       = result.n3?.straight3?.number?.get(0)?.value
                }
                if(::newBigPrize.isInitialized) {
                    newBigPrize.alpha      = 1.0f
                }

                if(result.n3?.shuffle3?.price != null) {
                    if(::newSwap3PrizeValue.isInitialized) {
                        newSwap3PrizeValue.text      = String.format(getString(R.string.n3_prize_value), result.n3?.shuffle3?.price?.toDouble())
                    }
                }

                // A missing or empty shuffle3 list replaces the recycler with the two no-prize
                // texts, and the else branch reverses all three visibilities.
                if(result.n3?.shuffle3?.number == null || result.n3?.shuffle3?.number?.isEmpty() == true) {
                    if(::newSwap3NoPrize.isInitialized) {
                        newSwap3NoPrize.visibility = View.VISIBLE
                    }
                    if(::newSwap3NoPrizeDetail.isInitialized) {
                        newSwap3NoPrizeDetail.visibility = View.VISIBLE
                    }
                    if(::newSwap3Recycler.isInitialized) {
                        newSwap3Recycler.visibility = View.GONE
                    }
                } else {
                    if(::newSwap3NoPrize.isInitialized) {
                        newSwap3NoPrize.visibility = View.GONE
                    }
                    if(::newSwap3NoPrizeDetail.isInitialized) {
                        newSwap3NoPrizeDetail.visibility = View.GONE
                    }
                    if(::newSwap3Recycler.isInitialized) {
                        newSwap3Recycler.visibility = View.VISIBLE
                    }
                    if(::newSwap3Recycler.isInitialized) {
                        newSwap3Recycler.layoutManager = GridLayoutManager(context, 3)
                    }
                    if(::newSwap3Recycler.isInitialized) {
                        // 20 is used for this recycler in both showResult and showEmpty, with no
                        // N3/standard choice, since the widget is bound only in the N3 layout.
                        val specialAdapter = NumberAdapter(requireContext(), result.n3?.shuffle3?.number ?: listOf(),20)
                        newSwap3Recycler.adapter = specialAdapter
                    }
                }

                if(result.n3?.straight2?.price != null) {
                    if(::newStraight2PrizeValue.isInitialized) {
                        newStraight2PrizeValue.text  = String.format(getString(R.string.n3_prize_value), result.n3?.straight2?.price?.toDouble())
                    }
                }
                if(::newStraight2Prize.isInitialized) {
                    newStraight2Prize.text  = result.n3?.straight2?.number?.get(0)?.value
                }
                if(::newStraight2Prize.isInitialized) {
                    newStraight2Prize.alpha  = 1.0f
                }

                // Follows the shuffle3 pattern, but the empty case also replaces the amount text
                // with n3_no_special_prize, while the non-empty case writes the amount only when a
                // price exists.
                if(result.n3?.special?.number == null || result.n3?.special?.number?.isEmpty() == true) {
                    if(::newExtraNoPrize.isInitialized) {
                        newExtraNoPrize.visibility = View.VISIBLE
                    }
                    if(::newSpecialPrize.isInitialized) {
                        newSpecialPrize.visibility = View.GONE
                    }
                    if(::newSpecialPrizeValue.isInitialized) {
                        newSpecialPrizeValue.text        = getString(R.string.n3_no_special_prize)
                    }
                } else {
                    if(::newExtraNoPrize.isInitialized) {
                        newExtraNoPrize.visibility = View.GONE
                    }
                    if(::newSpecialPrize.isInitialized) {
                        newSpecialPrize.visibility = View.VISIBLE
                    }
                    if(result.n3?.special?.price != null) {
                        if(::newSpecialPrizeValue.isInitialized) {
                            newSpecialPrizeValue.text        = String.format(getString(R.string.n3_prize_value), result.n3?.special?.price?.toDouble())
                        }
                    }
                    if(::newSpecialPrize.isInitialized) {
                        newSpecialPrize.text = result.n3?.special?.number?.get(0)?.value
                    }
                    if(::newSpecialPrize.isInitialized) {
                        newSpecialPrize.alpha = 1.0f
                    }
                }
            }
        }
    }

    /**
     * Fills the widgets with placeholders; it is called at the end of initView and from onError.
     * It returns at once unless bigPrizeValue is bound, yet it never writes bigPrizeValue,
     * first3PrizeValue, last3PrizeValue, last2PrizeValue, nearBigValue or secondValue, so those
     * keep their previous text. Every placeholder Number is built with -1 and a dash or
     * empty_lotto_number string.
     */
    override fun showEmpty() {
        if(!::bigPrizeValue.isInitialized) {
            return
        }

        //BigPrize
        if(::bigPrize.isInitialized) {
            bigPrize.text       = getString(R.string.empty_lotto_number)
            // Dimmed to 0.4; showResult sets it back to 1.
            bigPrize.alpha      = 0.4f
        }
        if(::last2Prize.isInitialized) {
            last2Prize.text     = "_ _"
            last2Prize.alpha    = 0.4f
        }

        // Two "_ _ _" rows here, and below two rows of the empty_lotto_number string, which end up
        // in nearBigRecycler.
        val first3Data      = ArrayList<GetLotteryResultModel.Number>()
        first3Data.add(GetLotteryResultModel.Number(-1, "_ _ _"))
        first3Data.add(GetLotteryResultModel.Number(-1, "_ _ _"))
        val last3Data       = ArrayList<GetLotteryResultModel.Number>()
        last3Data.add(GetLotteryResultModel.Number(-1, getString(R.string.empty_lotto_number)))
        last3Data.add(GetLotteryResultModel.Number(-1, getString(R.string.empty_lotto_number)))

        //First3Fs
        if(::first3Recycler.isInitialized) {
            first3Recycler.layoutManager = LinearLayoutManager(context)
        }

        //First3Fs
        if(::first3Recycler.isInitialized) {
            val first3Adapter  = NumberAdapter(requireContext(), first3Data, if (isN3 == true) 24 else 48)
            first3Recycler.adapter = first3Adapter
        }

        //Last3Bs
        if(::last3Recycler.isInitialized) {
            last3Recycler.layoutManager = LinearLayoutManager(context)
        }

        //Last3Bs
        if(::last3Recycler.isInitialized) {
            // Uses first3Data, so both three-digit recyclers show the same two "_ _ _" rows, while
            // last3Data is bound to nearBigRecycler.
            val last3Adapter    = NumberAdapter(requireContext(), first3Data, if (isN3 == true) 24 else 48)
            last3Recycler.adapter = last3Adapter
        }

        //nearBigValue
        if(::nearBigRecycler.isInitialized) {
            nearBigRecycler.layoutManager = GridLayoutManager(context, 2)
        }

        //nearBigValue
        if(::nearBigRecycler.isInitialized) {
            val adapter             = NumberAdapter(requireContext(), last3Data,if (isN3 == true) 22 else 25)
            nearBigRecycler.adapter = adapter
        }

        //2nd
        val secondData       = ArrayList<GetLotteryResultModel.Number>()
        // 1..5 is inclusive, giving five placeholders, which three columns lay out as two rows.
        for(i in 1..5) {
            secondData.add(GetLotteryResultModel.Number(-1, getString(R.string.empty_lotto_number)))
        }

        //2ndPrize
        if(::secondRecycler.isInitialized) {
            secondRecycler.layoutManager = GridLayoutManager(context, 3)
        }

        //2ndPrize
        if(::secondRecycler.isInitialized) {
            val secondAdapter = NumberAdapter(requireContext(), secondData,if (isN3 == true) 22 else 21)
            secondRecycler.adapter = secondAdapter
        }

        //3rd
        val thirdData       = ArrayList<GetLotteryResultModel.Number>()
        // Ten placeholders in three columns make four rows.
        for(i in 1..10) {
            thirdData.add(GetLotteryResultModel.Number(-1, getString(R.string.empty_lotto_number)))
        }

        //3rdPrize
        if(::thirdRecycler.isInitialized) {
            thirdRecycler.layoutManager = GridLayoutManager(context, 3)
        }

        //3rdPrize
        if(::thirdRecycler.isInitialized) {
            val thirdAdapter = NumberAdapter(requireContext(), thirdData,if (isN3 == true) 22 else 21)
            thirdRecycler.adapter = thirdAdapter
        }

        //third
        //thirdPrize value
        if(::thirdValue.isInitialized) {
            // The count comes from the list size, 10 here, and the amount is the literal 80000f
            // rather than a fetched price.
            thirdValue.text = String.format(getString(R.string.count_prize_value), thirdData.size, 80000f)
        }

        //4th
        val fourthData       = ArrayList<GetLotteryResultModel.Number>()
        // 50 placeholders in four columns make 13 rows.
        for(i in 1..50) {
            fourthData.add(GetLotteryResultModel.Number(-1, getString(R.string.empty_lotto_number)))
        }

        //4
        if(::fourthRecycler.isInitialized) {
            fourthRecycler.layoutManager = GridLayoutManager(context, 4)
        }

        //4
        if(::fourthRecycler.isInitialized) {
            val fourthAdapter = NumberAdapter(requireContext(), fourthData,if (isN3 == true) 17 else 16)
            fourthRecycler.adapter = fourthAdapter
        }

        //fourth value
        if(::fourthValue.isInitialized) {
            // Formats count 50 with the literal 40000f.
            fourthValue.text = String.format(getString(R.string.count_prize_value), fourthData.size, 40000f)
        }

        //5th
        val fifthData       = ArrayList<GetLotteryResultModel.Number>()
        // 100 placeholders in four columns make 25 rows.
        for(i in 1..100) {
            fifthData.add(GetLotteryResultModel.Number(-1, getString(R.string.empty_lotto_number)))
        }

        //5
        if(::fifthRecycler.isInitialized) {
            fifthRecycler.layoutManager = GridLayoutManager(context, 4)
        }

        //5
        if(::fifthRecycler.isInitialized) {
            val fifthAdapter = NumberAdapter(requireContext(), fifthData,if (isN3 == true) 17 else 16)
            fifthRecycler.adapter = fifthAdapter
        }

        //fifth value
        if(::fifthValue.isInitialized) {
            // Formats count 100 with the literal 20000f.
            fifthValue.text = String.format(getString(R.string.count_prize_value), fifthData.size, 20000f)
        }

        // N3 placeholders are written only when the N3 layout is in use, the only case where those
        // widgets are bound.
        if(isN3 == true) {
            //N3
            if(::newBigPrize.isInitialized) {
                newBigPrize.text       = "_ _ _"
            }
            if(::newBigPrize.isInitialized) {
                newBigPrize.alpha      = 0.4f
            }

            // Six "_ _ _" entries in three columns give two rows.
            val swap3Data      = ArrayList<GetLotteryResultModel.Number>()
            swap3Data.add(GetLotteryResultModel.Number(-1, "_ _ _"))
            swap3Data.add(GetLotteryResultModel.Number(-1, "_ _ _"))
            swap3Data.add(GetLotteryResultModel.Number(-1, "_ _ _"))
            swap3Data.add(GetLotteryResultModel.Number(-1, "_ _ _"))
            swap3Data.add(GetLotteryResultModel.Number(-1, "_ _ _"))
            swap3Data.add(GetLotteryResultModel.Number(-1, "_ _ _"))

            // Only newSwap3NoPrize is hidden here; newSwap3NoPrizeDetail, n3Layout and the
            // special-prize widgets keep whatever visibility they had.
            if(::newSwap3NoPrize.isInitialized) {
                newSwap3NoPrize.visibility = View.GONE
            }
            if(::newSwap3Recycler.isInitialized) {
                newSwap3Recycler.visibility = View.VISIBLE
            }
            if(::newSwap3Recycler.isInitialized) {
                newSwap3Recycler.layoutManager = GridLayoutManager(context, 3)
            }
            if(::newSwap3Recycler.isInitialized) {
                val swap3Adapter  = NumberAdapter(requireContext(), swap3Data, 20)
                newSwap3Recycler.adapter = swap3Adapter
            }

            if(::newStraight2Prize.isInitialized) {
                newStraight2Prize.text  = "_ _ "
            }
            if(::newStraight2Prize.isInitialized) {
                newStraight2Prize.alpha  = 0.4f
            }

            if(::newSpecialPrize.isInitialized) {
                newSpecialPrize.text = "_ _ _ _ _ _ _ _ _ _ _ _"
            }
            if(::newSpecialPrize.isInitialized) {
                newSpecialPrize.alpha = 0.4f
            }
        }
    }

    /**
     * Every error, whatever its message or code, falls back to the placeholder display.
     */
    override fun onError(message: String, errorCode: String) {
        showEmpty()
    }

    override fun forceLogout(message: String) {}

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * Looks up every widget in rootView and casts it. A null rootView or a missing id makes the
     * cast throw, so rootView must come from a layout that holds all these ids, and the N3 ids are
     * looked up only when isN3 is true.
     */
    override fun initView() {
        bigPrize = rootView?.findViewById<View>(R.id.txvBigPrize_PrizeFragment) as TextView
        bigPrizeValue = rootView?.findViewById<View>(R.id.txvBigPrizeValue_PrizeFragment) as TextView
        first3Recycler = rootView?.findViewById<View>(R.id.recFirst3_PrizeFragment) as RecyclerView
        first3PrizeValue = rootView?.findViewById<View>(R.id.txvFirst3PrizeValue_PrizeFragment) as TextView
        last3Recycler = rootView?.findViewById<View>(R.id.recLast3_PrizeFragment) as RecyclerView
        last3PrizeValue = rootView?.findViewById<View>(R.id.txvLast3PrizeValue_PrizeFragment) as TextView
        last2Prize = rootView?.findViewById<View>(R.id.txvLast2Prize_PrizeFragment) as TextView
        last2PrizeValue = rootView?.findViewById<View>(R.id.txvLast2PrizeValue_PrizeFragment) as TextView
        nearBigValue = rootView?.findViewById<View>(R.id.txvNearBigValue_PrizeFragment) as TextView
        nearBigRecycler = rootView?.findViewById<View>(R.id.recNearBig_PrizeFragment) as RecyclerView
        secondValue = rootView?.findViewById<View>(R.id.txv2ndValue_PrizeFragment) as TextView
        secondRecycler = rootView?.findViewById<View>(R.id.rec2ndValue_PrizeFragment) as RecyclerView
        thirdValue = rootView?.findViewById<View>(R.id.txv3stValue_PrizeFragment) as TextView
        thirdRecycler = rootView?.findViewById<View>(R.id.rec3stValue_PrizeFragment) as RecyclerView
        fourthValue = rootView?.findViewById<View>(R.id.txv4stValue_PrizeFragment) as TextView
        fourthRecycler = rootView?.findViewById<View>(R.id.rec4stValue_PrizeFragment) as RecyclerView
        fifthValue = rootView?.findViewById<View>(R.id.txv5stValue_PrizeFragment) as TextView
        fifthRecycler = rootView?.findViewById<View>(R.id.rec5stValue_PrizeFragment) as RecyclerView
        moreDetailLayout = rootView?.findViewById<View>(R.id.llyMorePrizeDetail_prizeFrg) as LinearLayout
        prizeScrollView = rootView?.findViewById<View>(R.id.scvPrize_prizeFrg) as NestedScrollView
        showMoreText = rootView?.findViewById<View>(R.id.txvShowMorePrize_prizeFrg) as TextView
        showMoreIcon = rootView?.findViewById<View>(R.id.imvShowMorePrize_prizeFrg) as ImageView
        showMoreLayout = rootView?.findViewById<View>(R.id.llyShowMorePrize_prizeFrg) as LinearLayout

        if(isN3 == true) {
            n3Layout = rootView?.findViewById<View>(R.id.llyN3_PrizeFragment) as LinearLayout
            newBigPrizeValue = rootView?.findViewById<View>(R.id.txvNewBigPrizeValue_PrizeFragment) as TextView
            newBigPrize = rootView?.findViewById<View>(R.id.txvNewBigPrize_PrizeFragment) as TextView
            newSwap3PrizeValue = rootView?.findViewById<View>(R.id.txvNewSwap3PrizeValue_PrizeFragment) as TextView
            newSwap3Recycler = rootView?.findViewById<View>(R.id.recNewSwap3_PrizeFragment) as RecyclerView
            newSwap3NoPrize = rootView?.findViewById<View>(R.id.txvNewSwap3NoPrize_PrizeFragment) as TextView
            newSwap3NoPrizeDetail = rootView?.findViewById<View>(R.id.txvNewSwap3NoPrizeDetail_PrizeFragment) as TextView
            newStraight2PrizeValue = rootView?.findViewById<View>(R.id.txvNewStraight2PrizeValue_PrizeFragment) as TextView
            newStraight2Prize = rootView?.findViewById<View>(R.id.txvNewStraight2Prize_PrizeFragment) as TextView
            newSpecialPrizeValue = rootView?.findViewById<View>(R.id.txvNewSpecialPrizeValue_PrizeFragment) as TextView
            newSpecialPrize = rootView?.findViewById<View>(R.id.txvNewSpecialPrize_PrizeFragment) as TextView
            newExtraNoPrize = rootView?.findViewById<View>(R.id.txvNewExtraNoPrize_PrizeFragment) as TextView
        }

        // Runs after binding, so the bigPrizeValue guard in showEmpty passes and placeholders
        // cover the widgets until showResult runs.
        showEmpty()
    }

    override fun onClickEvent() {}

    /**
     * Binding happens here, after onCreateView has returned rootView. bindMoreClick comes after
     * initView because it checks that showMoreLayout is bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(rootView != null) {
            initView()
            bindMoreClick()
        }
    }

    /**
     * Sets a toggle on showMoreLayout that shows or hides moreDetailLayout and swaps the icon and
     * label between the expand and collapse resources. Resetting expanded first makes the first
     * tap on a newly bound view take the expand branch.
     */
    private fun bindMoreClick() {
        expanded = false
        if(::showMoreLayout.isInitialized) {
            showMoreLayout.setOnClickListener {
                // The expanded flag lives on the fragment rather than the view, and is reset when
                // a new view is bound.
                if (!expanded) {
                    expanded = true
                    if (!wasExpanded) {
                        // wasExpanded only ever changes from false to true.
                        wasExpanded = true
                    }
                    if(::moreDetailLayout.isInitialized) {
                        moreDetailLayout.visibility = View.VISIBLE
                    }
                    if(::showMoreIcon.isInitialized) {
                        showMoreIcon.setImageResource(R.mipmap.icon_unexpand)
                    }
                    if(::showMoreText.isInitialized) {
                        showMoreText.text = getText(R.string.prize_collapse)
                    }
                } else {
                    // The collapse branch restores icon_expand and the prize_expand label.
                    expanded = false
                    if(::moreDetailLayout.isInitialized) {
                        moreDetailLayout.visibility = View.GONE
                    }
                    if(::showMoreIcon.isInitialized) {
                        showMoreIcon.setImageResource(R.mipmap.icon_expand)
                    }
                    if(::showMoreText.isInitialized) {
                        showMoreText.text = getText(R.string.prize_expand)
                    }
                }
            }
        }
    }

    private fun clearCache() {
        cache.clear()
    }

    /**
     * Logs a click_pdf_lottery Countly event, segmented by periodDate with a count of 1, and
     * returns pdfUrl. The link is returned even when nothing was logged, and before any result has
     * been shown it is the empty string.
     */
    fun trackPdfClick(): String {
        if (periodDate.isNotEmpty()) {
            val segmentation: HashMap<String, String> = HashMap<String, String>()
            segmentation["periodDate"] = periodDate
            Countly.sharedInstance().recordEvent("click_pdf_lottery", segmentation, 1)
        }
        return pdfUrl
    }
    /**
     * Works like trackPdfClick but records click_youtube_lottery and returns youtubeUrl.
     */
    fun trackYoutubeClick(): String {
        if (periodDate.isNotEmpty()) {
            val segmentation: HashMap<String, String> = HashMap<String, String>()
            segmentation["periodDate"] = periodDate
            Countly.sharedInstance().recordEvent("click_youtube_lottery", segmentation, 1)
        }
        return youtubeUrl
    }
}
